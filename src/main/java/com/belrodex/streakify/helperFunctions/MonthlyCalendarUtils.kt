package com.belrodex.streakify.helperFunctions

import java.time.LocalDate
import java.time.YearMonth

/**
 * Months run newest first, from endDate's month back to startDate's month inclusive; empty if
 * startDate's month is later.
 */
fun generateMonthsFromDate(startDate: LocalDate, endDate: LocalDate): List<MonthData> {
    val months = mutableListOf<MonthData>()
    var currentYearMonth = YearMonth.from(endDate)
    val startYearMonth = YearMonth.from(startDate)

    while (!currentYearMonth.isBefore(startYearMonth)) {
        // Get first day of month and number of days in month
        val firstDayOfMonth = currentYearMonth.atDay(1)
        val daysInMonth = currentYearMonth.lengthOfMonth()
        
        // Get day of week for first day (Sunday = 0)
        val startingDayOfWeek = firstDayOfMonth.dayOfWeek.value % 7
        
        // Create list of days including empty slots at start
        val days = mutableListOf<LocalDate?>()
        // A month that starts on a Wednesday gets 3 leading nulls.
        repeat(startingDayOfWeek) { days.add(null) }
        
        // Add actual days of month
        (1..daysInMonth).forEach { day ->
            val date = currentYearMonth.atDay(day)
            // Dates after endDate are dropped, but startDate does not trim its own month.
            if (!date.isAfter(endDate)) {
                days.add(date)
            }
        }
        
        months.add(MonthData(currentYearMonth, days))
        currentYearMonth = currentYearMonth.minusMonths(1)
    }
    
    return months
}
