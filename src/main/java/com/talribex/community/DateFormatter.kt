/*
 * Turns millisecond durations into mm:ss text, and turns a past date into relative text for posts.
 * For the relative text, it picks a fixed date pattern or a localized string based on how far the
 * date lies from the reference date. Both methods share one Calendar and three SimpleDateFormat
 * instances held in this object, so formatRelativeTime reads each year from the Calendar right
 * after setting its time.
 */
package com.talribex.community

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import platform.DateUtils

object DateFormatter {
    private const val msPerMinute = 60000L

    private const val msPerHour = 3600000L


    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    private val monthDayFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    private val fullDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    private val calendar = Calendar.getInstance()

    /**
     * 格式化持续时间
     * @param intervalTime 持续时间，单位ms
     */
    fun formatDuration(intervalTime: Long): String {
        // Minutes are not wrapped at 60: 3725000 ms gives min 62 and sec 5, so the result is
        // "62:05".
        val min = (intervalTime / msPerMinute).toInt()
        val sec = (intervalTime / 1000 % 60).toInt()
        val sbMin = StringBuilder()
        val sbSec = StringBuilder()
        sbMin.append(min)
        sbSec.append(sec)
        // Pads each part to two digits; values of 100 or more keep all their digits.
        if (min < 10) sbMin.insert(0, "0")
        if (sec < 10) sbSec.insert(0, "0")
        return "$sbMin:$sbSec"
    }

    fun formatRelativeTime(context: Context, fromDate: Date, toDate: Date = Date()): String {
        val days = DateUtils.daysBetween(fromDate, toDate)
        calendar.time = toDate
        // 1.拿到现在时间的年
        val year = calendar.get(Calendar.YEAR)
        calendar.time = fromDate
        // 2.拿到传入时间的年
        val beforeYear = calendar.get(Calendar.YEAR)
        // 3.计算时间差
        val diff = toDate.time - fromDate.time
        // 时间差为负数时，返回完整格式
        if (diff < 0) {
            // A from date later than the reference date gives the full date and time.
            return fullDateFormat.format(fromDate)
        }
        // 大于3天，返回固定格式
        if (days > 3) {
            // Older dates drop the year only when both dates fall in the same calendar year.
            if (year == beforeYear) {
                return monthDayFormat.format(fromDate)
            } else {
                return fullDateFormat.format(fromDate)
            }
        } else if (days == 3) {
            // Three days back passes the day count, not the clock time, into the string.
            return context.getString(R.string.post_create_date_before_second_day, days)
        } else if (days == 2) {
            return context.getString(R.string.post_create_date_before_yesterday, timeFormat.format(fromDate))
        } else if (days == 1) {
            return context.getString(R.string.post_create_date_yesterday, timeFormat.format(fromDate))
        } else if (days == 0) {
            // 同一天
            if (diff >= msPerHour) {
                // 大于1小时
                return context.getString(R.string.post_create_date_before_one_day, diff / msPerHour)
            } else if (diff >= msPerMinute) {
                // 大于1分钟
                return context.getString(R.string.post_create_date_before_one_hour, diff / msPerMinute)
            } else if (diff >= 0) {
                // 小于1分钟
                return context.getString(R.string.post_create_date_before_one_minute, diff / 1000)
            }
        }
        return if (days < 0) fullDateFormat.format(fromDate) else fullDateFormat.format(fromDate) // 今天之后 保持完整格式
    }
}
