/*
 * Holds a count for each date over a displayed date range, plus optional reading-status data; days
 * is derived from the range through DateUtils.daysBetween.
 */
package sh.tyy.dalvotia.clockin

import java.util.Date
import platform.DateUtils

data class ContributionData(
    val values: Map<Date, Int>,
    val displayDateRange: ClosedRange<Date>,
    val readingStatusData: ReadingStatusData?
) {
    val days: Int get() = DateUtils.daysBetween(displayDateRange.start, displayDateRange.endInclusive)
}
