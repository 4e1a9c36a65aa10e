package com.talribex.community.service.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

/**
 * The parameters an AI artwork post was made with (GET /post/ai-params), as the creation call sent
 * them. The maps pair a setting's label with its value, leaving out settings the post has not.
 */
data class PostAIParams(
    @SerializedName("style_id") val styleId: String? = null,
    val orientation: String? = null,
    val resolution: String? = null,
    @SerializedName("batch_count") val batchCount: Int? = null,
    val sampler: String? = null,
    @SerializedName("cfg_scale") val cfgScalePercent: Int? = null,
    val steps: Int? = null,
    @SerializedName("eta_ancestral") val etaAncestralPercent: Int? = null,
    @SerializedName("domo_seed") val seed: Long? = null,
    @SerializedName("neg_prompt") val negPrompt: String? = null,
    @SerializedName("similarity") val similarityPercent: Int? = null,
) {
    fun baseSettingsMap(context: Context): Map<String, String> = settings(
        context.getString(R.string.domo_ai_artwork_batch_count) to batchCount?.toString(),
        context.getString(R.string.domo_ai_artwork_similarity) to similarityPercent?.let { "$it%" },
    )

    fun advanceSettingsMap(context: Context): Map<String, String> = settings(
        context.getString(R.string.domo_ai_artwork_neg_prompt) to negPrompt,
        context.getString(R.string.domo_ai_artwork_sampler) to sampler,
        context.getString(R.string.domo_ai_artwork_cfg_scale) to cfgScalePercent?.let { (it / 100.0).toString() },
        context.getString(R.string.domo_ai_artwork_steps) to steps?.toString(),
        context.getString(R.string.domo_ai_artwork_eta) to etaAncestralPercent?.toString(),
        context.getString(R.string.domo_ai_artwork_seed) to seed?.toString(),
    )

    fun buildControlSettingsMap(context: Context): Map<String, String> = settings(
        context.getString(R.string.domo_ai_artwork_reference_image) to similarityPercent?.let { "$it%" },
    )

    fun animatorBaseSettingsMap(context: Context): Map<String, String> = settings(
        context.getString(R.string.domo_ai_artwork_batch_count) to batchCount?.toString(),
    )

    fun animatorAdvanceSettingsMap(context: Context): Map<String, String> = settings(
        context.getString(R.string.domo_ai_artwork_seed) to seed?.toString(),
    )

    /**
     * The extra a new AI artwork post starts from, carrying these settings. imageIndex names the
     * post's image the sheet was opened for; the params are the post's, so it changes nothing. The
     * prompt is not among the params, so the title starts empty.
     */
    fun toAIArtworkExtra(imageIndex: Int): AIArtworkExtra = AIArtworkExtra(
        title = "",
        orientation = AIArtworkOrientation.values().firstOrNull { it.raw == orientation } ?: AIArtworkOrientation.PORTRAIT,
        resolution = AIArtworkResolution.values().firstOrNull { it.raw == resolution } ?: AIArtworkResolution.NORMAL,
        styleId = styleId,
        similarityPercent = similarityPercent,
        sampler = AIArtworkSampler.values().firstOrNull { it.raw == sampler },
        cfgScalePercent = cfgScalePercent,
        steps = steps,
        etaAncestralPercent = etaAncestralPercent,
        batchCount = batchCount,
        negPrompt = negPrompt,
        seed = seed,
    )

    private fun settings(vararg pairs: Pair<String, String?>): Map<String, String> =
        linkedMapOf(*pairs.mapNotNull { (k, v) -> v?.let { k to it } }.toTypedArray())
}
