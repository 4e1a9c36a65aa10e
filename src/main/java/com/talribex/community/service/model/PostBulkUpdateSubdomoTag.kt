/*
 * Gson payload pairing a list of post IDs with a list of subdomo tag IDs.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class PostBulkUpdateSubdomoTag(
    val posts: List<String>,
    @SerializedName("subdomo_tags_id") val subdomoTagsId: List<String>
)
