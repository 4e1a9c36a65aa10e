/*
 * Request body for creating an AI artwork post, built from an AIArtworkAcgConfig by the
 * companion's normal factory. Gson uses the SerializedName keys, and unannotated properties keep
 * their Kotlin names.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.DimoCommunity
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig

data class PostCreateAIArtworkCosV3(
    val title: String,
    val orientation: AIArtworkOrientation,
    val resolution: AIArtworkResolution = AIArtworkResolution.NORMAL,
    val visibility: PostVisibilityCreate,
    var image: DomoImage? = null,
    @SerializedName("draw_area_image")
    var drawAreaImage: DomoImage? = null,
    @SerializedName("similarity")
    val similarityPercent: Int = 40,
    @SerializedName("pay_with_domo_coins")
    val payWithDomoCoins: Boolean,
    @SerializedName("channel") val channel: AIArtworkChannel,
    @SerializedName("batch_count") val batchCount: Int,
    @SerializedName("disable_watermark")
    val disableWatermark: Boolean,
    @SerializedName("model_version")
    val modelVersion: Int?,
) {
    companion object {
        fun normal(title: String, config: AIArtworkAcgConfig): PostCreateAIArtworkCosV3 {
            // Similarity is a fraction scaled to a whole percent and truncated, so 0.5 becomes 50;
            // a null similarity falls back to 0.45f, not the constructor default of 40. Paying
            // with coins is always false here. The watermark is disabled only when isSdkEnabled
            // returns false and the config's watermark flag is also off.
            return PostCreateAIArtworkCosV3(
                title = title,
                resolution = config.resolution,
                orientation = config.orientation,
                visibility = config.postVisibility.toPostVisibilityCreate(),
                image = config.referenceImage?.image?.remoteImageRef,
                drawAreaImage = config.referenceImage?.drawAreaImage?.remoteImageRef,
                similarityPercent = ((config.similarity ?: 0.45f) * 100).toInt(),
                payWithDomoCoins = false,
                batchCount = config.batchCount,
                channel = config.channel,
                disableWatermark = !DimoCommunity.isSdkEnabled() && !config.watermark,
                modelVersion = config.selectedModel.id,
            )
        }
    }
}
