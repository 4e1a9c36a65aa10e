package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Represents a comment in Domo.
 *
 * @property id The unique identifier of the comment.
 * @property publishAt The date and time when the comment was published.
 * @property user The user who posted the comment.
 * @property content The content of the comment.
 * @property markdownContent The markdown content of the comment.
 * @property replyToUser The user to whom the comment is a reply.
 * @property image The image attached to the comment.
 */
data class DomoNotificationComment(
    val id: String,
    @SerializedName("publish_at")
    val publishAt: Date,
    val user: SimpleUser,
    val content: String,
    @SerializedName("md_content")
    val markdownContent: String?,
    @SerializedName("reply_to_user")
    val replyToUser: SimpleUser?,
    val image: DomoImage?,
)
