/*
 * Wraps the list of presets found under the "presets" key.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class AIOpenPosePresetsOut(
    @SerializedName("presets")
    val presets: List<AIOpenPosePreset>,
)
