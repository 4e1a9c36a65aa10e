/*
 * Read-only summary of unread comments and votes; unreadVoteAmount may be null.
 */
package com.talribex.community.service.model

interface NotificationSummaryBase {
    val unreadCommentCount: Int
    val latestCommentUser: SimpleUser?
    val unreadVoteCount: Int
    val unreadVoteAmount: Int?
}
