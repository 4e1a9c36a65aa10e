/*
 * Extends image activity info with banner timer and close-button settings read from JSON. It turns
 * the raw color lists and the timer type string into usable values, falling back to fixed values
 * when conversion fails.
 */
package sh.tyy.dalvotia.service.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import platform.ColorUtils

class BannerActivityInfo : ImageActivityInfo() {

    @SerializedName("timer_enabled")
    var isTimerEnabled = false

    @SerializedName("timer_prefix_text")
    var timerPrefixText: String? = null

    @SerializedName("close_color")
    val closeColorValue: List<Float> = listOf(0f, 0f, 0f, 1f)

    /**
     * When ColorUtils yields null for the list, the close button falls back to Color.BLACK.
     */
    val closeColor: Int
        get() = ColorUtils.toColor(closeColorValue) ?: Color.BLACK

    @SerializedName("timer_type")
    val timerTypeValue: String = ""

    val timerType: TimerType
        get() = TimerType.from(timerTypeValue) ?: TimerType.AUTO

    @SerializedName("timer_bg_color")
    val timerBackgroundColorValue: List<Float> = listOf(0f, 0f, 0f, 1f)

    val timerBackgroundColor: Int
        get() = ColorUtils.toColor(timerBackgroundColorValue) ?: 0

    @SerializedName("fix_duration")
    var timerFixDuration = 0

    enum class TimerType(val raw: String) {
        AUTO("auto"),

        FIX("fix");

        companion object {

            fun from(raw: String): TimerType? {
                for (value in values()) {
                    if (value.raw == raw) {
                        return value
                    }
                }
                return null
            }
        }

    }
}
