/*
 * Defines three reading statuses stored as raw values 1 to 3, each with a localized label and a
 * display color. fromRaw maps a stored integer back and returns null for any other value, such as
 * 0.
 */
package sh.tyy.dalvotia.database

import android.content.Context
import android.graphics.Color
import dalvotia.app.R

enum class ReadingStatus(val rawValue: Int) {
    WANT(1),
    READING(2),
    READ(3);

    fun getLabel(context: Context): String = when (this) {
        WANT -> context.getString(R.string.reading_status_want)
        READING -> context.getString(R.string.reading_status_reading)
        READ -> context.getString(R.string.reading_status_read)
    }

    fun getColor(context: Context): Int = when (this) {
        WANT -> context.resources.getColor(R.color.dimo_static_salmon)
        READING -> context.resources.getColor(R.color.dimo_static_dodger_blue)
        // READ takes its color from a literal hex value, while the other two read color resources.
        READ -> Color.parseColor("#5ED27C")
    }

    companion object {
        fun fromRaw(rawValue: Int): ReadingStatus? {
            return values().find { it.rawValue == rawValue }
        }

        /**
         * A new list is built on each call, in order WANT, READING, READ.
         */
        fun all(): List<ReadingStatus> = listOf(WANT, READING, READ)
    }
}
