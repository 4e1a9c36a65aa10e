/*
 * Gson-parsed vote notification: the fields required by NotificationBase, plus an amount, the
 * subdomo it belongs to, and a comment and post that may each be null.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class DomoVoteNotification(
    override val id: String,
    override val description: String,
    override val user: SimpleUser?,
    override val type: DomoNotificationType?,
    override val url: String?,
    @SerializedName("publish_date")
    override val publishDate: Date,
    override val read: Boolean,
    val amount: Int,
    val subdomo: SimpleCommunity,
    val comment: DomoNotificationComment?,
    val post: DomoNotificationPost?
) : NotificationBase
