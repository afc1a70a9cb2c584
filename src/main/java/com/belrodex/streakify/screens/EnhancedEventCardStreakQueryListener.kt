/*
 * Counts the current streak from a Firestore query snapshot and writes the run length into
 * streakCount. It collects every document's "date" string, dropping documents without one. It then
 * walks back one day at a time while each ISO yyyy-MM-dd date is present.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableIntState
import com.google.firebase.firestore.QuerySnapshot
import java.time.LocalDate
import java.time.format.DateTimeFormatter

private class EnhancedEventCardStreakQueryListener(private val isUpdatedToday: Boolean, private val streakCount: MutableIntState) : Function1<QuerySnapshot, Unit> {
    override fun invoke(snapshot: QuerySnapshot) {
        val dates = snapshot.documents.mapNotNull { it.getString("date") }
        val today = LocalDate.now()
        val formatter = DateTimeFormatter.ISO_LOCAL_DATE

        var count = 0
        // The streak starts today if already updated, otherwise yesterday, and runs back over consecutive dates
        var checkDate = if (isUpdatedToday) today else today.minusDays(1)

        // For example, if today is updated and the dates hold today, yesterday and three days ago,
        // the loop stops at the missing day two days back, giving 2.
        while (dates.contains(checkDate.format(formatter))) {
            count++
            checkDate = checkDate.minusDays(1)
        }

        streakCount.intValue = count
    }
}
