/*
 * Carries the allowed post types and posting limit to set for one subdomo, under the server's JSON
 * keys; either setting may be null.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.model.PostType

data class AllowedPostTypeUpdate(
    @SerializedName("subdomo_id")   var subdomoId: String,
    @SerializedName("allowed_post_types")   var allowedPostType: List<PostType>?,
    @SerializedName("posting_limit")   var postingLimit: PostingLimitType?,
)
