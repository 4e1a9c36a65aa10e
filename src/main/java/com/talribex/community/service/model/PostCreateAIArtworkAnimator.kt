/*
 * Builds the body of a request to create an animator AI artwork post, which Gson sends under the
 * snake_case keys given in the annotations. postCreate fills it from an AIArtworkAcgConfig plus
 * the caller's title and intensity. Since image is a var, it can be replaced after construction.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.DimoCommunity
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig

data class PostCreateAIArtworkAnimator(
    val title: String,
    val visibility: PostVisibilityCreate,
    @SerializedName("batch_count")
    val batchCount: Int,
    var image: DomoImage? = null,
    @SerializedName("channel")
    val channel: AIArtworkChannel,
    @SerializedName("disable_watermark")
    val disableWatermark: Boolean,
    @SerializedName("animate_intensity")
    val animateIntensity: AIAnimateIntensity
) {
    companion object {
        fun postCreate(
            title: String,
            animateIntensity: AIAnimateIntensity,
            config: AIArtworkAcgConfig
        ): PostCreateAIArtworkAnimator {
            // disableWatermark is true only when the SDK is not enabled and config.watermark is
            // false. image is null when there is no reference image or it has no image.
            return PostCreateAIArtworkAnimator(
                title = title,
                visibility = config.postVisibility.toPostVisibilityCreate(),
                channel = config.channel,
                batchCount = config.batchCount,
                disableWatermark = !DimoCommunity.isSdkEnabled() && !config.watermark,
                image = config.referenceImage?.image?.remoteImageRef,
                animateIntensity = animateIntensity
            )
        }
    }
}
