/*
 * Collection kinds whose raw strings equal the JSON values Gson reads and writes.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class DomoNotificationCollectionType(val raw: String) {
    @SerializedName("VOTE")
    VOTE("VOTE"),
    @SerializedName("COMMENT")
    COMMENT("COMMENT"),
}
