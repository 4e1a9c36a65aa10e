/*
 * Parcelable ControlNet input that pairs a control type with an image, a preprocessor switch and a
 * weight, which Gson reads under snake_case keys.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AIArtworkControlNet(
    @SerializedName("control_type")
    val controlType: AIArtworkControlType,

    @SerializedName("image")
    val image: DomoImage,

    @SerializedName("disable_preprocessor")
    val disablePreprocessor: Boolean,

    @SerializedName("weight_percent")
    val weightPercent: Int
) : Parcelable
