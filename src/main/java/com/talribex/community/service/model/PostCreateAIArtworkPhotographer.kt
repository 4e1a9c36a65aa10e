/*
 * Holds the Gson request body for creating an AI artwork post, with snake_case JSON keys set
 * through SerializedName. The companion factory fills every field from an AIArtworkAcgConfig plus
 * a title and glasses flag, and always leaves drawAreaImage null.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.DimoCommunity
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig

data class PostCreateAIArtworkPhotographer(
    val title: String,
    val visibility: PostVisibilityCreate,
    @SerializedName("batch_count")
    val batchCount: Int,
    var image: DomoImage? = null,
    @SerializedName("draw_area_image")
    var drawAreaImage: DomoImage? = null,
    @SerializedName("channel")
    val channel: AIArtworkChannel,
    @SerializedName("model_version")
    val modelVersion: Int?,
    @SerializedName("disable_watermark")
    val disableWatermark: Boolean,
    val glasses: Boolean,
) {

    companion object {
        fun postCreate(
            title: String,
            glasses: Boolean,
            config: AIArtworkAcgConfig
        ): PostCreateAIArtworkPhotographer {
            val visibility = config.postVisibility.toPostVisibilityCreate()
            val channel = config.channel
            val batchCount = config.batchCount
            val modelVersionId = config.selectedModel.id
            // The watermark is disabled only when the SDK is not enabled and the config has
            // watermark off. For example, with the SDK enabled and watermark false, this gives
            // false and the watermark is kept.
            val disableWatermark = !DimoCommunity.isSdkEnabled() && !config.watermark
            // Null when there is no reference image or it has no remote reference, so the image
            // field is then left out of the request.
            val image = config.referenceImage?.image?.remoteImageRef

            return PostCreateAIArtworkPhotographer(
                title = title,
                visibility = visibility,
                batchCount = batchCount,
                image = image,
                drawAreaImage = null,
                channel = channel,
                modelVersion = modelVersionId,
                disableWatermark = disableWatermark,
                glasses = glasses,
            )
        }
    }
}
