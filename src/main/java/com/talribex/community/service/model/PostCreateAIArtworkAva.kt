/*
 * Builds the Gson-serialized body of a request to create an Ava AI artwork post. Unlike the
 * animator body, it carries a draw-area image and a model version but no animate intensity.
 * postCreate takes the caller's title and derives the other fields from an AIArtworkAcgConfig.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.DimoCommunity
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig

data class PostCreateAIArtworkAva(
    val title: String,
    val visibility: PostVisibilityCreate,
    var image: DomoImage? = null,
    @SerializedName("draw_area_image")
    var drawAreaImage: DomoImage? = null,
    @SerializedName("channel")
    val channel: AIArtworkChannel,
    @SerializedName("batch_count")
    val batchCount: Int,
    @SerializedName("model_version")
    val modelVersion: Int?,
    @SerializedName("disable_watermark")
    val disableWatermark: Boolean,
) {
    companion object {
        fun postCreate(
            title: String,
            config: AIArtworkAcgConfig
        ): PostCreateAIArtworkAva {
            // Both images come from config.referenceImage, so both are null when it is absent.
            // modelVersion is nullable and copies selectedModel.id. disableWatermark is true only
            // if the SDK is off and config.watermark is false.
            return PostCreateAIArtworkAva(
                title = title,
                visibility = config.postVisibility.toPostVisibilityCreate(),
                image = config.referenceImage?.image?.remoteImageRef,
                drawAreaImage = config.referenceImage?.drawAreaImage?.remoteImageRef,
                channel = config.channel,
                batchCount = config.batchCount,
                modelVersion = config.selectedModel.id,
                disableWatermark = !DimoCommunity.isSdkEnabled && !config.watermark
            )
        }
    }
}
