/*
 * A post's status as Gson parses it from the API's "status" strings.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class PostStatus {
    @SerializedName("NORMAL")
    NORMAL,

    @SerializedName("MOD_REMOVED")
    MOD_REMOVED,
}
