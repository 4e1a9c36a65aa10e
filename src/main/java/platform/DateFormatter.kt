package platform

import android.content.Context
import android.text.format.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Formats a date showing only the given Calendar fields (YEAR, MONTH, DAY_OF_MONTH), in the
 * pattern the context's locale uses for them: YEAR and MONTH give "2023年5月" in Chinese and
 * "May 2023" in English. No fields give an empty string.
 */
object DateFormatter {
    fun format(context: Context, date: Date, fields: List<Int>): String {
        val skeleton = buildString {
            if (Calendar.YEAR in fields) append("yyyy")
            if (Calendar.MONTH in fields) append("MMM")
            if (Calendar.DAY_OF_MONTH in fields) append("d")
        }
        if (skeleton.isEmpty()) return ""
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        return DateFormat.format(DateFormat.getBestDateTimePattern(locale, skeleton), date).toString()
    }
}
