/*
 * Names the two kinds of autocomplete hit, matched to uppercase JSON strings.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class SearchItemType {

    @SerializedName("USER")
    USER,

    @SerializedName("SUBDOMO")
    SUBDOMO
}
