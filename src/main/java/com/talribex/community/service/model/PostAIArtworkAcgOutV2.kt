/*
 * Holds a Gson-mapped response with resolution entries, each listing per-orientation dimensions,
 * plus ad, coin and default model settings. size needs an exact resolution and orientation pair
 * with both width and height present. aspectRatioSize ignores resolution and takes the first
 * orientation match across all entries that has both dimensions.
 */
package com.talribex.community.service.model

import android.util.Size
import com.google.gson.annotations.SerializedName

data class PostAIArtworkAcgOutV2(
    val resolutions: List<AIArtworkResolutionOut>,
    @SerializedName("domo_coins_count_per_reward_ad") val domoCoinsCountPerRewardAD: Int,
    @SerializedName("ad_enabled") val adEnabled: Boolean,
    @SerializedName("default_model") val defaultModel: AIArtworkModelData,
    @SerializedName("addition_categories") val additionCategories: List<AIArtworkAdditionCategory>,
    @SerializedName("free_domo_coins") val freeDomoCoins: Int,
    @SerializedName("free_domo_coins_time_unit") val freeDomoCoinsTimeUnit: FreeDomoCoinsTimeUnit,
    @SerializedName("remaining_ad_times") val remainingAdTimes: Int?,
) {

    fun size(
        resolution: AIArtworkResolution,
        orientation: AIArtworkOrientation
    ): Size? {
        // Only the first entry with a matching resolution is searched; later entries are never
        // checked, even if this one lacks the orientation.
        return resolutions.firstOrNull { it.resolution == resolution }
            ?.orientations
            ?.firstOrNull { it.orientation == orientation }
            ?.let {
                // Because let is inline, this return exits size itself, so a missing width or
                // height yields null.
                val w = it.width ?: return null
                val h = it.height ?: return null
                Size(w, h)
            }
    }

    /**
     * For example, portrait at 512x768 in an earlier entry and 1024x1536 in a later one yields 512
     * to 768, unreduced.
     */
    fun aspectRatioSize(orientation: AIArtworkOrientation): Pair<Int, Int>? {
        // 取第一个带有完整宽高的指定方向
        val orientationInfo = resolutions
            .asSequence()
            .flatMap { it.orientations }
            .firstOrNull { it.orientation == orientation && it.width != null && it.height != null }

        if (orientationInfo != null) {
            val w = orientationInfo.width
            val h = orientationInfo.height
            return if (w != null && h != null) {
                w to h
            } else {
                null
            }
        }
        return null
    }

}

/** The AVA, hairstylist, photographer, animator and cos info calls answer with the same fields. */
typealias PostAIArtworkAvaOut = PostAIArtworkAcgOutV2
