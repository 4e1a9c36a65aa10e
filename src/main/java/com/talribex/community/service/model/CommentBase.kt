/*
 * Shared shape of comment models: identity and content are read-only, while vote state and image
 * can change. It extends Parcelable, so implementations can be passed between Android components.
 */
package com.talribex.community.service.model

import android.os.Parcelable

import java.util.Date

interface CommentBase: Votable, Parcelable {
    val id: String
    val postId: String
    val subdomoId: String
    val content: String
    /// 如果有回复某一条评论，为其评论 id，否则为 null
    val replyCommentId: String?
    /// content 字段的 markdown 格式版本
    val markdownContent: String?
    val createdAt: Date
    val user: PostDetailUser
    val replyToUser: SimpleUser?
    override var vote: Int?
    override var voteDirection: VoteDirection
    var image: DomoImage?
}
