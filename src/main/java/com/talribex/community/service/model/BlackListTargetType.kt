/*
 * Target kinds; each SerializedName value matches raw, so Gson writes the same string.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class BlackListTargetType(val raw: String) {
    @SerializedName("SUBDOMO")
    SUBDOMO("SUBDOMO"),

    @SerializedName("USER")
    USER("USER"),
}
