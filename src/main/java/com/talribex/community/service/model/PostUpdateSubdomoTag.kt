/*
 * Request body pairing an id with the subdomo tag ids under subdomo_tags_id.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class PostUpdateSubdomoTag(
    val id: String,
    @SerializedName("subdomo_tags_id") val subdomoTagsId: List<String>,
)
