/*
 * Element kinds, user or subdomo, whose raw value equals the JSON string.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class NotificationElemType(val raw: String) {
    @SerializedName("user")
    USER("user"),

    @SerializedName("subdomo")
    SUBDOMO("subdomo")
}
