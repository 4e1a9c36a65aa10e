/*
 * Request body for posting a comment, serialized by Gson with snake_case keys for the ids.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class CommentCreate(
    @SerializedName("post_id")
    var postId: String,
    var content: String,
    val image: DomoImage?,
    @SerializedName("reply_comment_id")
    var replyCommentId: String?
)
