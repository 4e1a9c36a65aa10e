/*
 * Enumerates the sampler choices, each mapped by Gson to and from its exact raw string, spaces and
 * plus signs included, and tied to a display-string resource.
 */
package com.talribex.community.service.model

import androidx.annotation.StringRes

import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class AIArtworkSampler(val raw: String) {
    @SerializedName("Euler")
    EULER("Euler"),

    @SerializedName("Euler a")
    EULER_A("Euler a"),

    @SerializedName("DDIM")
    DDIM("DDIM"),

    @SerializedName("DPM2 a Karras")
    DPM2_A_KARRAS("DPM2 a Karras"),

    @SerializedName("DPM++ 2M Karras")
    DPM_PP_2M_KARRAS("DPM++ 2M Karras");

    @get:StringRes
    val stringResId: Int
        get() = when (this) {
            EULER_A -> R.string.domo_ai_artwork_sampler_euler_a
            EULER -> R.string.domo_ai_artwork_sampler_euler
            DDIM -> R.string.domo_ai_artwork_sampler_ddim
            DPM2_A_KARRAS -> R.string.domo_ai_artwork_sampler_dpm2_a_karras
            DPM_PP_2M_KARRAS -> R.string.domo_ai_artwork_sampler_dpm_pp_2m_karras
        }
}
