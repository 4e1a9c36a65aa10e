/*
 * Gson-mapped pricing and size options for AI artwork posting; its two lookups turn the nested
 * resolution and orientation lists into width and height pairs.
 */
package com.talribex.community.service.model

import android.util.Size
import com.google.gson.annotations.SerializedName

data class PostAIArtworkCosOut(
    val resolutions: List<AIArtworkResolutionOut>,
    @SerializedName("domo_coins_count_per_reward_ad") val domoCoinsCountPerRewardAD: Int,
    @SerializedName("reference_image_domo_coins_cost") val referenceImageDomoCoinsCost: Int,
    @SerializedName("ad_enabled") val adEnabled: Boolean,
    @SerializedName("free_domo_coins") val freeDomoCoins: Int,
    @SerializedName("free_domo_coins_time_unit") val freeDomoCoinsTimeUnit: FreeDomoCoinsTimeUnit,
    @SerializedName("remaining_ad_times") val remainingAdTimes: Int?,
) {
    /**
     * Takes the first matching resolution, then its first matching orientation; returns null if
     * either is missing or if width or height is null.
     */
    fun size(resolution: AIArtworkResolution, orientation: AIArtworkOrientation): Size? {
        return resolutions.firstOrNull {
            it.resolution == resolution
        }?.orientations?.firstOrNull {
            it.orientation == orientation
        }?.let {
            Size(
                it.width ?: return null,
                it.height ?: return null
            )
        }
    }

    /**
     * Ignores resolution and returns the first orientation match, in list order, that has both
     * dimensions, so an incomplete match is skipped rather than ending the search.
     */
    fun aspectRatioSize(orientation: AIArtworkOrientation): Pair<Int, Int>? {
        return this.resolutions.firstNotNullOfOrNull {
            it.orientations.firstOrNull {
                it.orientation == orientation && it.width != null && it.height != null
            }
        }?.let {
            Pair(it.width ?: return null, it.height ?: return null)
        }
    }
}
