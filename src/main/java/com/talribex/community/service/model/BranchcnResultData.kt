/*
 * JSON payload holding a link hash id, its click time and the link's list of key/value entries.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class BranchcnResultData (
    @SerializedName("link_hash_id")
    val linkHashId: String,
    @SerializedName("link_click_time")
    val linkClickTime: Int,
    @SerializedName("link_data")
    val linkData: List<BranchcnResultLinkData>
)
