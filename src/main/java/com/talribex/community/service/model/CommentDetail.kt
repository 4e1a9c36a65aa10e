package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * POJO for comment detail display.
 */
@Parcelize
data class CommentDetail(
    override val id: String,
    @SerializedName("post_id")
    override val postId: String,
    @SerializedName("subdomo_id")
    override val subdomoId: String,
    override val content: String,
    @SerializedName("reply_comment_id")
    override val replyCommentId: String?,
    override var vote: Int?,
    @SerializedName("vote_direction")
    override var voteDirection: VoteDirection,
    @SerializedName("created_at")
    override val createdAt: Date,
    override val user: PostDetailUser,
    @SerializedName("reply_to_user")
    override val replyToUser: SimpleUser?,
    @SerializedName("children_count")
    var childrenCount: Int,
    @SerializedName("is_moderator")
    val isModerator: Boolean,
    // If this comment has image (is image comment), store it in this field
    override var image: DomoImage?,
    @SerializedName("md_content")
    override val markdownContent: String?,

    @SerializedName("is_sticky")
    var isSticky: Boolean,
    @SerializedName("poster_uid")
    val posterUid: Int // 楼主的uid
) : CommentBase
