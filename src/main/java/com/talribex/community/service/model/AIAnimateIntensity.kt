/*
 * Three animation intensity levels that Gson maps by their uppercase names, each paired with a
 * localized label string resource.
 */
package com.talribex.community.service.model

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class AIAnimateIntensity(raw: String) {
    @SerializedName("LOW")
    LOW("LOW"),

    @SerializedName("MEDIUM")
    MEDIUM("MEDIUM"),

    @SerializedName("HIGH")
    HIGH("HIGH");

    val stringRes
        /**
         * The when is exhaustive, so any new constant needs its own label branch here.
         */
        @StringRes get() = when (this) {
            LOW -> R.string.ai_animate_intensity_low
            MEDIUM -> R.string.ai_animate_intensity_medium
            HIGH -> R.string.ai_animate_intensity_high
        }
}
