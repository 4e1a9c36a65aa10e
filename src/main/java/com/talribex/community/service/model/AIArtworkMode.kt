/*
 * Lists the artwork modes; Gson reads and writes each constant by its own name, which is also its
 * raw value.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class AIArtworkMode(val raw: String) {
    @SerializedName("NORMAL")
    NORMAL("NORMAL"),
    @SerializedName("ADVANCED")
    ADVANCED("ADVANCED")
}
