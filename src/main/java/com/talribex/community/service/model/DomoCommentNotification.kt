/*
 * Comment notification filled by Gson from snake_case JSON keys. The overridden fields meet
 * NotificationBase, and the others add the comment id, its community, and an optional reply, post
 * and image.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * markdownDescription, user, type, url, replyComment, post and image are nullable and need checks
 * before use.
 */
data class DomoCommentNotification(

    override val id: String,
    override val description: String,
    @SerializedName("md_description")
    val markdownDescription: String?,
    override val user: SimpleUser?,
    override val type: DomoNotificationType?,
    override val url: String?,
    @SerializedName("publish_date")
    override val publishDate: Date,
    override val read: Boolean,

    @SerializedName("comment_id")
    val commentId: String,
    val subdomo: SimpleCommunity,
    @SerializedName("reply_comment")
    val replyComment: DomoNotificationComment?,
    val post: DomoNotificationPost?,
    val image: DomoImage?

) : NotificationBase
