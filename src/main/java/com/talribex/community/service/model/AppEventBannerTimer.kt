/*
 * Holds a banner countdown's prefix text, fixed duration, timer type and raw background color
 * string. The color string is only parsed when getBackgroundColor is called.
 */
package com.talribex.community.service.model

import android.graphics.Color
import androidx.annotation.ColorInt
import com.google.gson.annotations.SerializedName
import cool.domo.avatar.DomoColorUtils

data class AppEventBannerTimer(@SerializedName("prefix_text") val prefixText: String,
                          @SerializedName("fix_duration") val fixDuration: Int,
                          @SerializedName("bg_color") val _backgroundColorRaw: String,
                          @SerializedName("timer_type") val timerType: AppEventBannerTimerType) {
    @ColorInt
    fun getBackgroundColor(): Int {
        // Any exception from parsing the color string gives black instead of reaching the caller.
        return kotlin.runCatching {
            DomoColorUtils.parseColor(_backgroundColorRaw)
        }.getOrDefault(Color.BLACK)
    }
}
