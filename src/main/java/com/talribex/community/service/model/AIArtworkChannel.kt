/*
 * Two artwork channels, where each Gson name matches its raw value.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class AIArtworkChannel(val raw: String) {
    @SerializedName("FAST")
    FAST("FAST"),

    @SerializedName("RELAX")
    RELAX("RELAX")
}
