/*
 * Counts the calendar months from startDate to endDate using the year and month difference, then
 * adjusts the result by the day of the month.
 */
package sh.tyy.dalvotia.report

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import java.util.Date

fun monthsBetween(startDate: Date, endDate: Date): Int {
    val calendarA = getInstance()
    calendarA.time = startDate
    val calendarB = getInstance()
    calendarB.time = endDate
    // Adds 1 when the end day is not before the start day: Jan 15 to Mar 20 gives 2 + 1 = 3.
    // Otherwise it adds 0, or -1 when even a full end month cannot cover the gap: Jan 31 to Feb 1,
    // with a 28-day February, gives 1 - 1 = 0.
    val isLastMonthNotFull = if (calendarB[DAY_OF_MONTH] - calendarA[DAY_OF_MONTH] < 0) {
        if (calendarB[DAY_OF_MONTH] + calendarB.getActualMaximum(Calendar.DAY_OF_MONTH) - calendarA[DAY_OF_MONTH] > 0) 0 else -1
    } else {
        1
    }
    return (calendarB[YEAR] - calendarA[YEAR]) * 12 + calendarB[MONTH] - calendarA[MONTH] + isLastMonthNotFull
}
