/*
 * Holds a snapshot of the settings for an AI artwork request, built from an AIArtworkExtra by one
 * of three factory methods that differ in which fields they keep. fromExtra copies every tuning
 * field but leaves style and post visibility null. fromExtraWithVisibility copies the same fields
 * and also sets a visibility, falling back to PUBLIC. fromExtraWithStyle attaches a Style and the
 * caller's visibility as given, but nulls the sampler, guidance, steps, eta, batch, negative
 * prompt and seed fields. As a data class, two presets with equal fields compare equal.
 */
package com.talribex.community.cache

import com.talribex.community.service.model.AIAnimateIntensity
import com.talribex.community.service.model.AIArtworkControlNet
import com.talribex.community.service.model.AIArtworkExtra
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.HairstylistGender
import com.talribex.community.service.model.PostVisibility

/**
 * Only title, orientation, resolution and disableWatermark are non-null; whether each other field
 * is set depends on which factory built the preset.
 */
data class AIArtworkPreset(
    val title: String,
    val orientation: AIArtworkOrientation,
    val resolution: AIArtworkResolution,
    val disableWatermark: Boolean,
    val style: Style?,
    val similarityPercent: Int?,
    val image: DomoImage?,
    val drawAreaImage: DomoImage?,
    val postVisibility: PostVisibility?,
    val sampler: AIArtworkSampler?,
    val cfgScalePercent: Int?,
    val steps: Int?,
    val etaAncestralPercent: Int?,
    val batchCount: Int?,
    val negPrompt: String?,
    val seed: Long?,
    val modelVersion: Int?,
    val controlNet: AIArtworkControlNet?,
    val gender: HairstylistGender?,
    val glasses: Boolean?,
    val animateIntensity: AIAnimateIntensity?
) {
    companion object {
        /**
         * Straight copy of the extra, except that style and postVisibility are always null here.
         */
        fun fromExtra(extra: AIArtworkExtra) = AIArtworkPreset(
            title = extra.title,
            orientation = extra.orientation,
            resolution = extra.resolution,
            disableWatermark = extra.disableWatermark,
            style = null,
            similarityPercent = extra.similarityPercent,
            image = extra.image,
            drawAreaImage = extra.drawAreaImage,
            postVisibility = null,
            sampler = extra.sampler,
            cfgScalePercent = extra.cfgScalePercent,
            steps = extra.steps,
            etaAncestralPercent = extra.etaAncestralPercent,
            batchCount = extra.batchCount,
            negPrompt = extra.negPrompt,
            seed = extra.seed,
            modelVersion = extra.modelVersion,
            controlNet = extra.controlNet,
            gender = extra.gender,
            glasses = extra.glasses,
            animateIntensity = extra.animateIntensity
        )

        /**
         * The image argument is used only inside the Style, while the preset's own image field
         * still comes from extra.image.
         */
        fun fromExtraWithStyle(
            extra: AIArtworkExtra,
            image: DomoImage,
            postVisibility: PostVisibility?
        ): AIArtworkPreset {
            // When extra.styleId is null, style is null and the passed image is not kept anywhere
            // in the result.
            val style = extra.styleId?.let { Style(it, image) }
            // Unlike fromExtraWithVisibility, a null postVisibility stays null here instead of
            // becoming PUBLIC.
            return AIArtworkPreset(
                title = extra.title,
                orientation = extra.orientation,
                resolution = extra.resolution,
                disableWatermark = extra.disableWatermark,
                style = style,
                similarityPercent = extra.similarityPercent,
                image = extra.image,
                drawAreaImage = extra.drawAreaImage,
                postVisibility = postVisibility,
                sampler = null,
                cfgScalePercent = null,
                steps = null,
                etaAncestralPercent = null,
                batchCount = null,
                negPrompt = null,
                seed = null,
                modelVersion = extra.modelVersion,
                controlNet = extra.controlNet,
                gender = extra.gender,
                glasses = extra.glasses,
                animateIntensity = extra.animateIntensity
            )
        }

        /**
         * Same copying as fromExtra, but postVisibility is filled: passing null gives PUBLIC, and
         * passing any other value keeps it.
         */
        fun fromExtraWithVisibility(extra: AIArtworkExtra, postVisibility: PostVisibility?) = AIArtworkPreset(
            title = extra.title,
            orientation = extra.orientation,
            resolution = extra.resolution,
            disableWatermark = extra.disableWatermark,
            style = null,
            similarityPercent = extra.similarityPercent,
            image = extra.image,
            drawAreaImage = extra.drawAreaImage,
            postVisibility = postVisibility ?: PostVisibility.PUBLIC,
            sampler = extra.sampler,
            cfgScalePercent = extra.cfgScalePercent,
            steps = extra.steps,
            etaAncestralPercent = extra.etaAncestralPercent,
            batchCount = extra.batchCount,
            negPrompt = extra.negPrompt,
            seed = extra.seed,
            modelVersion = extra.modelVersion,
            controlNet = extra.controlNet,
            gender = extra.gender,
            glasses = extra.glasses,
            animateIntensity = extra.animateIntensity
        )
    }

    /**
     * Pairs a style id with the image passed to fromExtraWithStyle.
     */
    data class Style(val styleId: String, val image: DomoImage)
}
