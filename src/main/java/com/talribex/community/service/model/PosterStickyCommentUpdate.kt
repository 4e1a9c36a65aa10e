/*
 * Payload that sets whether the comment given by comment_id is sticky.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class PosterStickyCommentUpdate(
    @SerializedName("comment_id")
    val commentId: String, val sticky: Boolean
)
