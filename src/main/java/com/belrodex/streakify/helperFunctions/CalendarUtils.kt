package com.belrodex.streakify.helperFunctions

import java.time.DayOfWeek
import java.time.LocalDate

/**
 * Both ends are included; returns an empty list when start is after end.
 */
fun generateDateRange(start: LocalDate, end: LocalDate): List<LocalDate> {
    val dates = mutableListOf<LocalDate>()
    var current = start
    while (!current.isAfter(end)) {
        dates.add(current)
        current = current.plusDays(1)
    }
    return dates
}

fun groupDatesByWeek(dates: List<LocalDate>): List<List<LocalDate?>> {
    val weeks = mutableListOf<List<LocalDate?>>()
    var currentWeek = arrayOfNulls<LocalDate>(7).toMutableList()
    
    // value % 7 maps Monday to Saturday onto 1 to 6 and Sunday onto 0, and each Saturday closes the
    // current week.
    dates.forEach { date ->
        // Get day of week (Sunday = 0, Monday = 1, etc.)
        val dayOfWeek = (date.dayOfWeek.value % 7)
        
        // Add the date to the correct day position in the week
        currentWeek[dayOfWeek] = date
        
        // If we reached Saturday (end of week), add the current week to our weeks list
        if (dayOfWeek == DayOfWeek.SATURDAY.value % 7) {
            weeks.add(currentWeek)
            currentWeek = arrayOfNulls<LocalDate>(7).toMutableList() // Reset for next week
        }
    }
    
    // Add any remaining days that didn't reach Saturday
    if (currentWeek.any { it != null }) {
        // A trailing partial week is kept only if it holds at least one date.
        weeks.add(currentWeek)
    }
    
    return weeks
}
