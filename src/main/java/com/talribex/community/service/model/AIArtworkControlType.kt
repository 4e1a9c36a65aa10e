/*
 * Two control types, where each Gson JSON name is the same string as its raw value.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class AIArtworkControlType(val raw: String) {
    @SerializedName("POSE")
    POSE("POSE"),

    @SerializedName("COLOR_FILLING")
    COLOR_FILLING("COLOR_FILLING")
}
