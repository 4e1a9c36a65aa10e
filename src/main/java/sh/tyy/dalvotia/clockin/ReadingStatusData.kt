/*
 * Pairs a list of integer values, each tagged with a date string, with an optional book reading
 * status.
 */
package sh.tyy.dalvotia.clockin

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import sh.tyy.dalvotia.database.BookReadingStatus

data class ReadingStatusData(
    val values: List<DateValue>,
    val bookReadingStatus: BookReadingStatus?
) {
    data class DateValue(val value: Int, val dateString: String)
    companion object {
        @SuppressLint("SimpleDateFormat")
        fun empty(): ReadingStatusData {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val today = dateFormat.format(Date())
            return ReadingStatusData(
                values = listOf(DateValue(value = 0, dateString = today)),
                bookReadingStatus = null
            )
        }
    }
}
