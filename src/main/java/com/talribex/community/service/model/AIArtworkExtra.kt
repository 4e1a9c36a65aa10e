package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The settings an AI artwork post was generated with. */
@Parcelize
data class AIArtworkExtra(
    val title: String,
    val orientation: AIArtworkOrientation,
    val resolution: AIArtworkResolution = AIArtworkResolution.NORMAL,
    @SerializedName("disable_watermark")
    val disableWatermark: Boolean = false,
    @SerializedName("style_id")
    val styleId: String? = null,
    @SerializedName("similarity")
    val similarityPercent: Int? = null,
    val image: DomoImage? = null,
    @SerializedName("draw_area_image")
    val drawAreaImage: DomoImage? = null,
    val sampler: AIArtworkSampler? = null,
    @SerializedName("cfg_scale")
    val cfgScalePercent: Int? = null,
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
    val modelVersion: Int? = null,
    @SerializedName("controlnet")
    val controlNet: AIArtworkControlNet? = null,
    val gender: HairstylistGender? = null,
    val glasses: Boolean? = null,
    @SerializedName("animate_intensity")
    val animateIntensity: AIAnimateIntensity? = null,
    @SerializedName("copy_params_enabled")
    val isCopyParamsEnabled: Boolean? = null,
) : Parcelable {
    /** The prompt and the settings that were given, one a line, as "Copy parameters" copies them. */
    val paramsText: String
        get() = listOfNotNull(
            title,
            negPrompt?.let { "Negative prompt: $it" },
            sampler?.let { "Sampler: ${it.raw}" },
            steps?.let { "Steps: $it" },
            cfgScalePercent?.let { "CFG scale: ${it / 100f}" },
            seed?.let { "Seed: $it" },
        ).joinToString("\n")
}
