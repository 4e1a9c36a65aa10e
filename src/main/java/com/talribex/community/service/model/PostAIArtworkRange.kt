/*
 * Parcelable inclusive integer range read by Gson from the keys start and end_inclusive.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostAIArtworkRange(
    @SerializedName("start") val start: Int,
    @SerializedName("end_inclusive") val endInclusive: Int
): Parcelable {
    /**
     * Both bounds count; if start exceeds endInclusive, no value is contained.
     */
    operator fun contains(value: Int): Boolean = value in start..endInclusive
}
