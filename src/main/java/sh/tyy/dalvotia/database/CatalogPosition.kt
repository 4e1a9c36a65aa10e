/*
 * Names where a new item goes, first or last, with a stored integer rawValue and a localized label
 * from the create-book button location settings strings.
 */
package sh.tyy.dalvotia.database

import android.content.Context
import dalvotia.app.R

enum class CatalogPosition(val rawValue: Int) {
    FIRST(0),
    LAST(1);

    fun getLabel(context: Context): String = when (this) {
        FIRST -> context.resources.getString(R.string.settings_create_book_button_location_first)
        LAST -> context.resources.getString(R.string.settings_create_book_button_location_last)
    }

    companion object {
        private val allPositions = listOf(FIRST, LAST)

        /**
         * Example: fromRaw(1) is LAST, while an unknown value such as 5 gives null.
         */
        fun fromRaw(rawValue: Int): CatalogPosition? {
            return values().firstOrNull { it.rawValue == rawValue }
        }

        fun all(): List<CatalogPosition> = allPositions
    }
}
