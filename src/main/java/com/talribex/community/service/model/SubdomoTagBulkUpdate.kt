/*
 * Carries a new tag order and a set of tag deletions for one subdomo; either list may be null.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class SubdomoTagBulkUpdate(
    @SerializedName("subdomo_id")
    val subdomoId: String,
    @SerializedName("ordered_tags_id")
    val orderedTagsId: List<String>?,
    @SerializedName("deletions_id")
    val deletionsId: List<String>?
)
