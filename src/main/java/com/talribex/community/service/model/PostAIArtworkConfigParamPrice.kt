package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** What a model's steps cost in Domo coins at one resolution, for steps within the range. */
@Parcelize
data class PostAIArtworkConfigParamPrice(
    val resolution: AIArtworkResolution,
    val range: PostAIArtworkRange,
    @SerializedName("domo_coins_cost") val domoCoinsCost: Int,
) : Parcelable
