/*
 * Post visibility as strings, with Gson writing each constant under its own name.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class PostVisibilityCreate(val raw: String){
    @SerializedName("PUBLIC")
    PUBLIC("PUBLIC"),

    @SerializedName("ONLY_MYSELF")
    ONLY_MYSELF("ONLY_MYSELF")
}
