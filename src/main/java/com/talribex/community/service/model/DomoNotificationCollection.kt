package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a collection of notifications in Domo.
 *
 * @property unreadCommentCount The number of unread comment notifications.
 * @property latestCommentUser The latest user who commented.
 * @property unreadVoteCount The number of unread vote notifications.
 * @property unreadVoteAmount The amount of unread votes.
 * @property notifications The list of notifications.
 * @property unreadTotal The total number of unread notifications.
 * @property modQueueNews The number of mod queue news items.
 */
data class DomoNotificationCollection(
    @SerializedName("unread_comment_count")
    override val unreadCommentCount: Int,
    @SerializedName("latest_comment_user")
    override val latestCommentUser: SimpleUser?,
    @SerializedName("unread_vote_count")
    override val unreadVoteCount: Int,
    @SerializedName("unread_vote_amount")
    override val unreadVoteAmount: Int?,
    val notifications: List<DomoNotification>,
    @SerializedName("unread_total")
    val unreadTotal: Int,
    @SerializedName("mod_queue_news")
    val modQueueNews: Int,
) : NotificationSummaryBase
