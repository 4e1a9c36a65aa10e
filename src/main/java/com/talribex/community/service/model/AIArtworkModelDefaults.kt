/*
 * Holds the default generation settings for an artwork model. Gson reads them from the JSON keys
 * named in the annotations. The class is a Parcelable, so it can be passed between Android
 * components.
 */
package com.talribex.community.service.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AIArtworkModelDefaults(
    @SerializedName("sampler")
    val sampler: AIArtworkSampler,
    @SerializedName("cfg_scale")
    val cfgScalePercent: Int,
    @SerializedName("steps")
    val steps: Int,
    @SerializedName("eta_ancestral")
    val etaAncestralPercent: Int,
    @SerializedName("resolution")
    val resolution: AIArtworkResolution?,
    @SerializedName("orientation")
    val orientation: AIArtworkOrientation?
): Parcelable {
    companion object {
        /**
         * Fixed sample instance that leaves resolution and orientation null, so any code that
         * reads it must handle both being absent.
         */
        val PREVIEW = AIArtworkModelDefaults(
            sampler = AIArtworkSampler.EULER,
            cfgScalePercent = 700,
            steps = 28,
            etaAncestralPercent = 54,
            resolution = null,
            orientation = null
        )
    }
}
