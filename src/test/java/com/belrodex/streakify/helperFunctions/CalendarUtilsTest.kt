/*
 * Checks the calendar helpers on fixed dates. Month grids come newest first, with null slots
 * before the first day, and date ranges include both ends. Weeks are rows of seven from Sunday,
 * padded with nulls.
 */
package com.belrodex.streakify.helperFunctions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import java.time.YearMonth

class CalendarUtilsTest {
    private fun date(text: String) = LocalDate.parse(text)

    @Test
    fun monthsRunNewestFirstWithLeadingSlotsAndNoDaysAfterTheEnd() {
        // January 20 to March 13 spans three months; only the end's month is cut short.
        val months = generateMonthsFromDate(date("2024-01-20"), date("2024-03-13"))
        assertEquals(listOf("2024-03", "2024-02", "2024-01").map(YearMonth::parse), months.map { it.yearMonth })
        // March 2024 starts on a Friday: five empty slots, then the 1st to the 13th.
        assertEquals(List(5) { null } + (1..13).map { date("2024-03-%02d".format(it)) }, months[0].days)
        // The start does not trim its own month, and a Monday start gets one slot.
        assertEquals(32, months[2].days.size)
        assertEquals(date("2024-01-01"), months[2].days[1])
    }

    @Test
    fun noMonthsWhenTheStartsMonthIsLater() {
        // April starts after March, so no month is built.
        assertTrue(generateMonthsFromDate(date("2024-04-01"), date("2024-03-31")).isEmpty())
    }

    @Test
    fun dateRangeIncludesBothEnds() {
        assertEquals(listOf(date("2024-02-28"), date("2024-02-29"), date("2024-03-01")),
            generateDateRange(date("2024-02-28"), date("2024-03-01")))
        // A start after the end gives an empty range, not a reversed one.
        assertTrue(generateDateRange(date("2024-03-02"), date("2024-03-01")).isEmpty())
    }

    @Test
    fun weeksRunSundayToSaturdayAndKeepATrailingPartialWeek() {
        // Friday 2024-03-01 to Tuesday 2024-03-05.
        val weeks = groupDatesByWeek(generateDateRange(date("2024-03-01"), date("2024-03-05")))
        // Friday to Tuesday crosses a Sunday, so five days fill two rows.
        assertEquals(2, weeks.size)
        assertEquals(listOf(null, null, null, null, null, date("2024-03-01"), date("2024-03-02")), weeks[0])
        assertEquals(listOf(date("2024-03-03"), date("2024-03-04"), date("2024-03-05"), null, null, null, null), weeks[1])
    }
}
