/*
 * Defines the three appearance choices, each tied to a stored integer. The companion lists them in
 * a fixed order for pickers and maps an integer back to its choice, and each choice resolves to a
 * label from string resources.
 */
package sh.tyy.dalvotia.settings

import android.content.Context
import dalvotia.app.R

enum class AppearanceMode(val value: Int) {
    FOLLOWSYS(0),
    DAY(1),
    NIGHT(2);

    companion object {
        private val allModes: List<AppearanceMode> = listOf(
            FOLLOWSYS,
            DAY,
            NIGHT
        )

        fun getAllModes(): List<AppearanceMode> {
            return AppearanceMode.allModes
        }

        /**
         * Checks every entry's integer, so an unknown value such as 3 gives null rather than a
         * default.
         */
        fun fromValue(raw: Int): AppearanceMode? {
            for (appearanceMode in AppearanceMode.values()) {
                if (appearanceMode.value == raw) {
                    return appearanceMode
                }
            }
            return null
        }
    }

    /**
     * FOLLOWSYS falls to the else branch and gets the follow-system label.
     */
    fun getLabel(context: Context): String {
        return when(this) {
            DAY -> context.resources.getString(R.string.settings_day_mode)
            NIGHT -> context.resources.getString(R.string.settings_night_mode)
            else -> context.resources.getString(R.string.settings_follow_system)
        }
    }
}
