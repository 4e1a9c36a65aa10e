/*
 * Models a report period as either a week, month or year shifted by a whole-unit offset from the
 * period containing a base date, or as a fixed custom span. It turns that period into a concrete
 * Range<Date> and a display label. Instances come only from the companion factories, which keep
 * the invariant the `!!` calls rely on: week, month and year always carry a non-null offset, and
 * ALL always carries non-null start and end. formatLabel calls rangeOf, decides which calendar
 * fields each end of the label shows, and passes those field lists to DateFormatter.
 */
package app.dalvotia.report.model

import android.content.Context
import android.util.Range
import java.util.Calendar
import java.util.Date
import platform.DateFormatter
import platform.DateUtils

class DateRange {

    enum class RangeType {
        WEEK, MONTH, YEAR, ALL
    }

    val rangeType: RangeType
    /**
     * start and end are set only by custom (ALL); offset is set only by week, month and year.
     */
    val start: Date?
    val end: Date?

    val offset: Int?

    fun rangeOf(base: Date = Date()): Range<Date> = when (rangeType) {
        RangeType.WEEK -> {
            val weekStart = DateUtils.startOfWeek(base)
            val calendar = Calendar.getInstance()
            calendar.time = weekStart
            // Calendar.add rolls over year boundaries, so offset -1 from the first week of a year
            // lands in the last week of the previous year.
            calendar.add(Calendar.WEEK_OF_YEAR, offset!!)
            val start = calendar.time
            val end = DateUtils.endOfWeek(start)
            Range(start, end)
        }

        RangeType.MONTH -> {
            val monthStart = DateUtils.startOfMonth(base)
            val calendar = Calendar.getInstance()
            calendar.time = monthStart
            calendar.add(Calendar.MONTH, offset!!)
            val start = calendar.time
            val end = DateUtils.endOfMonth(start)
            Range(start, end)
        }

        RangeType.YEAR -> {
            val yearStart = DateUtils.startOfYear(base)
            val calendar = Calendar.getInstance()
            calendar.time = yearStart
            calendar.add(Calendar.YEAR, offset!!)
            val start = calendar.time
            val end = DateUtils.endOfYear(start)
            Range(start, end)
        }

        RangeType.ALL -> {
            // ALL ignores base and returns the stored span unchanged.
            Range(start!!, end!!)
        }
    }

    fun formatLabel(context: Context, base: Date = Date(), isShort: Boolean): String {
        val range = rangeOf(base)
        val startYYYY = ArrayList<Int>()
        val endYYYY = ArrayList<Int>()
        val calendar = Calendar.getInstance()

        calendar.time = range.lower
        val sYYYY = calendar[Calendar.YEAR]
        val sMM = calendar[Calendar.MONTH]
        val sDD = calendar[Calendar.DAY_OF_MONTH]

        calendar.time = range.upper
        // The end label is read one second before range.upper, so an upper bound that falls
        // exactly at midnight is shown as the previous day.
        calendar.add(Calendar.SECOND, -1)

        val rangeEnd = calendar.time
        calendar.time = rangeEnd
        val eYYYY = calendar[Calendar.YEAR]
        val eMM = calendar[Calendar.MONTH]
        val eDD = calendar[Calendar.DAY_OF_MONTH]

        calendar.time = base
        // Only the base date's year is compared; the start year appears only when it differs from
        // it.
        val rYYYY = calendar[Calendar.YEAR]

        when (rangeType) {
            RangeType.ALL, RangeType.WEEK -> {
                if (sYYYY != rYYYY) {
                    startYYYY.add(Calendar.YEAR)
                }
                startYYYY.add(Calendar.MONTH)
                startYYYY.add(Calendar.DAY_OF_MONTH)

                // End fields shrink to what changed. For a week crossing a year boundary with base
                // in the start year, start gets month and day while end gets year, month and day.
                // Within one month, end gets only the day.
                if (sYYYY != eYYYY) {
                    endYYYY.add(Calendar.YEAR)
                    endYYYY.add(Calendar.MONTH)
                } else if (sMM != eMM) {
                    endYYYY.add(Calendar.MONTH)
                }
                endYYYY.add(Calendar.DAY_OF_MONTH)
            }

            RangeType.MONTH -> {
                if (sYYYY != rYYYY) {
                    startYYYY.add(Calendar.YEAR)
                }
                startYYYY.add(Calendar.MONTH)

                if (sYYYY != eYYYY) {
                    endYYYY.add(Calendar.YEAR)
                    endYYYY.add(Calendar.MONTH)
                } else if (sMM != eMM) {
                    endYYYY.add(Calendar.MONTH)
                } else {
                    calendar.time = range.lower
                    // The actual maximum comes from the start month, because the calendar is reset
                    // to range.lower. In short mode a whole month, from day 1 to its last day,
                    // gets no day fields, so the end list stays empty and only the month is
                    // labelled.
                    if (!isShort || (sDD != 1 || eDD != calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
                        startYYYY.add(Calendar.DAY_OF_MONTH)
                        endYYYY.add(Calendar.DAY_OF_MONTH)
                    }
                }
            }

            RangeType.YEAR -> {
                // The year always appears on the start side only. Months are added to both sides
                // unless short mode sees a span from January (0) to December (11).
                startYYYY.add(Calendar.YEAR)

                // 短模式时，省略range的upper label
                if (!isShort || (eMM != 11 || sMM != 0)) {
                    startYYYY.add(Calendar.MONTH)
                    endYYYY.add(Calendar.MONTH)
                }
            }
        }

        val first = DateFormatter.format(context, range.lower, startYYYY)
        val second = DateFormatter.format(context, rangeEnd, endYYYY)
        // Parts that format to an empty string are dropped, so a one-sided label carries no " ~ "
        // separator.
        return listOf(first, second).filter { it.isNotEmpty() }.joinToString(" ~ ")
    }

    /**
     * Returns 12 for any range whose offset is not 0, including ALL with its null offset. For
     * offset 0 it returns the current month's 1-based number; for example, Calendar.MONTH 4 gives
     * 5.
     */
    fun getMonthCount(): Int {
        if (offset == null || offset != 0) {
            return 12
        }
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        return 0 + calendar[Calendar.MONTH] + 1
    }

    /**
     * The offset replaces the current one rather than adding to it: week(-1).shiftBy(2) is
     * week(2). ALL ignores the offset and copies its span into a new custom range.
     */
    fun shiftBy(offset: Int): DateRange = when (rangeType) {
        RangeType.WEEK -> week(offset)
        RangeType.MONTH -> month(offset)
        RangeType.YEAR -> year(offset)
        RangeType.ALL -> {
            custom(start!!, end!!)
        }
    }

    override fun toString(): String {
        return "{type: $rangeType, start: $start, end: $end, offset: $offset}"
    }

    private constructor(type: RangeType, offset: Int? = null, start: Date? = null, end: Date? = null) {
        rangeType = type
        this.offset = offset
        this.start = start
        this.end = end
    }

    companion object {
        fun custom(start: Date, end: Date): DateRange = DateRange(RangeType.ALL, start = start, end = end)

        fun month(offset: Int): DateRange = DateRange(RangeType.MONTH, offset)

        fun week(offset: Int): DateRange = DateRange(RangeType.WEEK, offset)

        fun year(offset: Int): DateRange = DateRange(RangeType.YEAR, offset)
    }
}
