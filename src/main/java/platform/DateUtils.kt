package platform

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Calendar arithmetic on dates in the default time zone. Weeks start on Monday.
 */
object DateUtils {

    private fun calendar(date: Date): Calendar = Calendar.getInstance().apply {
        firstDayOfWeek = Calendar.MONDAY
        time = date
    }

    private fun Calendar.clearTime(): Calendar = apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /** 00:00:00.000 of the date's day. */
    @JvmStatic fun startOfDay(date: Date): Date = calendar(date).clearTime().time
    @JvmStatic fun truncateToDay(date: Date): Date = startOfDay(date)
    @JvmStatic fun normalize(date: Date): Date = startOfDay(date)

    /** 23:59:59.999 of the date's day. */
    @JvmStatic fun endOfDay(date: Date): Date =
        calendar(startOfDay(date)).apply { add(Calendar.DATE, 1); add(Calendar.MILLISECOND, -1) }.time

    /** Start of the week (as [calendar]'s first day of the week says) that holds [date]. */
    @JvmStatic fun startOfWeek(calendar: Calendar, date: Date): Date {
        val cal = (calendar.clone() as Calendar).apply { time = date }.clearTime()
        val back = (cal.get(Calendar.DAY_OF_WEEK) - cal.firstDayOfWeek + 7) % 7
        cal.add(Calendar.DATE, -back)
        return cal.time
    }
    @JvmStatic fun startOfWeek(date: Date): Date = startOfWeek(calendar(date), date)
    @JvmStatic fun endOfWeek(date: Date): Date =
        calendar(startOfWeek(date)).apply { add(Calendar.DATE, 7); add(Calendar.MILLISECOND, -1) }.time

    @JvmStatic fun startOfMonth(date: Date): Date =
        calendar(date).clearTime().apply { set(Calendar.DAY_OF_MONTH, 1) }.time
    @JvmStatic fun endOfMonth(date: Date): Date =
        calendar(startOfMonth(date)).apply { add(Calendar.MONTH, 1); add(Calendar.MILLISECOND, -1) }.time

    @JvmStatic fun startOfYear(date: Date): Date =
        calendar(date).clearTime().apply { set(Calendar.DAY_OF_YEAR, 1) }.time
    @JvmStatic fun endOfYear(date: Date): Date =
        calendar(startOfYear(date)).apply { add(Calendar.YEAR, 1); add(Calendar.MILLISECOND, -1) }.time

    /**
     * Calendar days from [from] to [to], negative when [to] is earlier: today to tomorrow is 1,
     * whatever the times of day. Days are counted on the calendar, so a daylight-saving change
     * does not shift them.
     */
    @JvmStatic fun daysBetween(from: Date, to: Date): Int {
        val start = startOfDay(from)
        val end = startOfDay(to)
        val sign = if (end.before(start)) -1 else 1
        val cal = calendar(if (sign > 0) start else end)
        val last = if (sign > 0) end else start
        // The estimate from milliseconds is off by at most one around daylight-saving changes.
        var days = (abs(last.time - cal.timeInMillis) / TimeUnit.DAYS.toMillis(1)).toInt()
        cal.add(Calendar.DATE, days)
        while (cal.time.before(last)) { cal.add(Calendar.DATE, 1); days++ }
        while (cal.time.after(last)) { cal.add(Calendar.DATE, -1); days-- }
        return sign * days
    }
    @JvmStatic fun diffDays(from: Date, to: Date): Int = daysBetween(from, to)
}

fun daysBetween(from: Date, to: Date): Int = DateUtils.daysBetween(from, to)

/** Calendar days between the two dates, in either order. */
fun dayDistance(from: Date, to: Date): Int = abs(DateUtils.daysBetween(from, to))

fun normalizeDate(date: Date): Date = DateUtils.startOfDay(date)
