/*
 * Pairs a month with its day cells; null marks an empty cell.
 */
package com.belrodex.streakify.helperFunctions

import java.time.LocalDate
import java.time.YearMonth

data class MonthData(
    val yearMonth: YearMonth,
    val days: List<LocalDate?>
)
