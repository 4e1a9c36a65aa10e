/*
 * Turns an AI artwork editor config into the request body for creating a post. `fromConfig` reads
 * `AIArtworkAcgConfig` and gets the optional `controlnet` block from `controlnetFromConfig`. It
 * fills the image fields only for IMG2IMG and turns fractional strengths into whole-number
 * percents. The `SerializedName` annotations set the JSON keys that Gson writes for each field.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.DimoCommunity
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.picker.AIControlType

/**
 * Strength-like settings are stored as integer percents (the `Percent` fields), while `image` and
 * `drawAreaImage` stay mutable after construction.
 */
data class PostCreateAIArtworkAcgV2(
    val title: String,
    val orientation: AIArtworkOrientation,
    val resolution: AIArtworkResolution = AIArtworkResolution.NORMAL,
    @SerializedName("disable_watermark")
    val disableWatermark: Boolean = false,
    @SerializedName("style_id")
    val styleId: String? = null,
    val visibility: PostVisibilityCreate,
    var image: DomoImage? = null,
    @SerializedName("draw_area_image")
    var drawAreaImage: DomoImage? = null,
    @SerializedName("similarity")
    val similarityPercent: Int?,
    @SerializedName("sampler")
    val sampler: AIArtworkSampler? = null,
    @SerializedName("cfg_scale")
    val cfgScalePercent: Int? = null,
    @SerializedName("steps")
    val steps: Int? = null,
    @SerializedName("eta_ancestral")
    val etaAncestralPercent: Int? = null,
    @SerializedName("batch_count")
    val batchCount: Int? = null,
    @SerializedName("neg_prompt")
    val negPrompt: String? = null,
    @SerializedName("domo_seed")
    val seed: Long? = null,
    @SerializedName("model_version")
    val modelVersion: Int?,
    @SerializedName("controlnet")
    val controlnet: AIArtworkControlNet?,
    @SerializedName("channel")
    val channel: AIArtworkChannel
) {

    companion object {

        /**
         * Yields a control net only for POSE and COLOR_FILLING, and only when the reference image
         * has a remote ref; every other case gives null.
         */
        private fun controlnetFromConfig(config: AIArtworkAcgConfig): AIArtworkControlNet? {
            when (config.controlType) {
                AIControlType.POSE -> {
                    // If there is no remote ref, this returns null rather than building a control
                    // net without an image.
                    val imageUrl = config.referenceImage?.image?.remoteImageRef ?: return null
                    // The weight falls back to the type's default strength and is scaled to a
                    // percent with truncation, e.g. similarity 0.755 gives 75.5, which becomes 75.
                    return AIArtworkControlNet(
                        controlType = AIArtworkControlType.POSE,
                        image = imageUrl,
                        disablePreprocessor = config.disablePreprocessor,
                        weightPercent = ((config.similarity ?: AIControlType.POSE.getDefaultStrength()) * 100).toInt()
                    )
                }

                // Unlike POSE, this branch always sends `disablePreprocessor` as false, whatever
                // the config holds.
                AIControlType.COLOR_FILLING -> {
                    val imageUrl = config.referenceImage?.image?.remoteImageRef ?: return null
                    return AIArtworkControlNet(
                        controlType = AIArtworkControlType.COLOR_FILLING,
                        image = imageUrl,
                        disablePreprocessor = false,
                        weightPercent = ((config.similarity ?: AIControlType.COLOR_FILLING.getDefaultStrength()) * 100).toInt()
                    )
                }

                else -> {
                    // IMG2IMG also lands here; its reference travels in the `image` and
                    // `drawAreaImage` fields of the request instead.
                    return null
                }
            }
        }

        fun fromConfig(title: String, styleId: String?, config: AIArtworkAcgConfig): PostCreateAIArtworkAcgV2 {
            val controlnet: AIArtworkControlNet? = controlnetFromConfig(config)
            val image: DomoImage?
            val drawAreaImage: DomoImage?
            val similarityPercent: Int?
            if (config.controlType == AIControlType.IMG2IMG) {
                // Either image may still be null if no remote ref exists, but `similarityPercent`
                // is always set for IMG2IMG.
                image = config.referenceImage?.image?.remoteImageRef
                drawAreaImage = config.referenceImage?.drawAreaImage?.remoteImageRef
                similarityPercent = ((config.similarity ?: AIControlType.IMG2IMG.getDefaultStrength()) * 100).toInt()
            } else {
                // For non-IMG2IMG types, all three fields stay null.
                image = null
                drawAreaImage = null
                similarityPercent = null
            }
            // The watermark is disabled only when `DimoCommunity.instance.isStarted` is false and
            // `config.watermark` is false. A null `styleId` falls back to "A225". A `cfgScale` of
            // 7.5 is sent as 750.
            return PostCreateAIArtworkAcgV2(
                title = title,
                orientation = config.orientation,
                resolution = config.resolution,
                disableWatermark = !DimoCommunity.instance.isStarted && !config.watermark,
                styleId = styleId ?: "A225",
                visibility = config.postVisibility.toPostVisibilityCreate(),
                image = image,
                drawAreaImage = drawAreaImage,
                similarityPercent = similarityPercent,
                sampler = config.sampler,
                cfgScalePercent = (config.cfgScale * 100).toInt(),
                steps = config.steps,
                etaAncestralPercent = (config.etaAncestral * 100).toInt(),
                batchCount = config.batchCount,
                negPrompt = config.negPrompt,
                seed = config.seed,
                modelVersion = config.selectedModel.id,
                controlnet = controlnet,
                channel = config.channel
            )
        }

    }
}
