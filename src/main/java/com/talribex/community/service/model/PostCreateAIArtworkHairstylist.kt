/*
 * Request body for a hairstylist-style AI artwork post. Its postCreate factory combines the
 * caller's title, glasses and gender with the visibility, batch count, channel, model id and
 * reference image taken from an AIArtworkAcgConfig.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.DimoCommunity
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig

data class PostCreateAIArtworkHairstylist(
    val title: String,
    val visibility: PostVisibilityCreate,
    @SerializedName("batch_count") val batchCount: Int,
    var image: DomoImage? = null,
    @SerializedName("channel") val channel: AIArtworkChannel,
    @SerializedName("model_version")
    val modelVersion: Int?,
    @SerializedName("disable_watermark")
    val disableWatermark: Boolean,
    val glasses: Boolean,
    val gender: HairstylistGender,
) {
    companion object {
        fun postCreate(
            title: String,
            glasses: Boolean,
            gender: HairstylistGender,
            config: AIArtworkAcgConfig,
        ): PostCreateAIArtworkHairstylist {
            // Only the reference image's main image is sent, with no draw-area image or
            // similarity. The watermark is disabled only when isSdkEnabled returns false and the
            // config's watermark flag is off.
            return PostCreateAIArtworkHairstylist(
                title = title,
                visibility = config.postVisibility.toPostVisibilityCreate(),
                batchCount = config.batchCount,
                channel = config.channel,
                modelVersion = config.selectedModel.id,
                disableWatermark = !DimoCommunity.isSdkEnabled() && !config.watermark,
                image = config.referenceImage?.image?.remoteImageRef,
                glasses = glasses,
                gender = gender,
            )
        }
    }
}
