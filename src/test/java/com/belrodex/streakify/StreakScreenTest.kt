/*
 * Tests the event's calendar screen: each test opens it from a seeded event's card. It then checks
 * the month shown, the Update Today count against the daily limit of 3 and the intensity picker.
 * It also checks the streak documents the app writes under uid_eventId_date ids.
 */
package com.belrodex.streakify

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.YearMonth

class StreakScreenTest : AppTest() {
    /**
     * Set by openCalendar, which every test calls first.
     */
    private lateinit var eventId: String

    private fun openCalendar() {
        launch(signedIn = true)
        eventId = addEvent("Read")
        compose.onNodeWithText("Read").performClick()
    }

    // The colour just left of today's number in the calendar, as drawn on the screen.
    private fun todaysCellColour(): Int {
        val number = compose.onNodeWithText(LocalDate.now().dayOfMonth.toString()).fetchSemanticsNode().boundsInWindow
        var colour = 0
        // Three pixels left of the digits, at their middle height, falls on the cell's fill rather
        // than the number itself. Real pixels need GraphicsMode NATIVE.
        scenario().onActivity { colour = screenshot(it).getPixel(number.left.toInt() - 3, number.center.y.toInt()) }
        return colour
    }

    private fun todaysDocument() = db.collection("streaks").document("${uid()}_${eventId}_$today").get().result

    @Test
    fun aCardOpensItsCalendar() {
        openCalendar()
        compose.onNodeWithText("Read").assertIsDisplayed()
        val month = YearMonth.now()
        compose.onNodeWithText("${month.month.name} ${month.year}").assertIsDisplayed()
        // An event added today covers only this month, so last month's name appears nowhere.
        assertTrue(compose.onAllNodes(hasText(month.minusMonths(1).month.name, substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun updatingTodayWritesItAndShowsTheRun() {
        openCalendar()
        // Yesterday is seeded so today's update makes a two-day run, shown as 2 in the dialog.
        addStreak(eventId, LocalDate.now().minusDays(1).toString())
        compose.onNodeWithText("Update Today (3 left)").performClick()
        compose.onNodeWithText("Low (30–60 mins)").performClick()
        compose.onNodeWithText("Update Today (2 left)").assertExists()
        assertEquals("low", todaysDocument().getString("intensity"))
        assertEquals(1L, todaysDocument().getLong("updateCount"))
        compose.onNode(hasText("Day ") and hasAnyAncestor(isDialog())).assertExists()
        compose.onNode(hasText("2") and hasAnyAncestor(isDialog())).assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun clearRemovesTodaysColour() {
        openCalendar()
        // Today starts as a low day with updateCount 1, so one of three updates is already used.
        addStreak(eventId, today)
        addStreak(eventId, LocalDate.now().minusDays(1).toString())
        compose.onNodeWithText("Update Today (2 left)").performClick()
        // Before clearing, today's cell has the colour of a low day.
        assertEquals(0xFFB7E4C7.toInt(), todaysCellColour())
        compose.onNodeWithText("Clear").performClick()
        // Clear counts as an update, leaving 1.
        compose.onNodeWithText("Update Today (1 left)").assertExists()
        assertEquals(0xFFE0E0E0.toInt(), todaysCellColour())
        // Without today, only yesterday remains in the run.
        compose.onNode(hasText("1") and hasAnyAncestor(isDialog())).assertExists()
        // The document is kept with an empty intensity and its count raised to 2, not deleted.
        assertEquals("", todaysDocument().getString("intensity"))
        assertEquals(2L, todaysDocument().getLong("updateCount"))
    }

    @Test
    fun theDailyLimitStopsUpdates() {
        openCalendar()
        addStreak(eventId, today, updateCount = 3)
        compose.onNodeWithText("Update Today (0 left)").performClick()
        assertEquals("Limit reached for today!", ShadowToast.getTextOfLatestToast())
        // The intensity picker never opened.
        assertTrue(compose.onAllNodes(hasText("Select Intensity")).fetchSemanticsNodes().isEmpty())
    }
}
