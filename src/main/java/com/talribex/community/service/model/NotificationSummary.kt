/*
 * Unread comment and vote counts mapped by Gson, implementing NotificationSummaryBase. Its
 * properties are var, so they can change after parsing, but the interface exposes them read-only.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class NotificationSummary(
    @SerializedName("unread_comment_count")
    override var unreadCommentCount: Int,
    @SerializedName("latest_comment_user")
    override var latestCommentUser: SimpleUser?,
    @SerializedName("unread_vote_count")
    override var unreadVoteCount: Int,
    @SerializedName("unread_vote_amount")
    override var unreadVoteAmount: Int?
) : NotificationSummaryBase
