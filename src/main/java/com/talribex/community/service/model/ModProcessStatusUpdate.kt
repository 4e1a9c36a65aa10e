/*
 * Holds only REMOVED and APPROVED, each with a matching Gson name and raw string.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class ModProcessStatusUpdate(val raw: String) {
    @SerializedName("REMOVED")
    REMOVED("REMOVED"),

    @SerializedName("APPROVED")
    APPROVED("APPROVED")
}
