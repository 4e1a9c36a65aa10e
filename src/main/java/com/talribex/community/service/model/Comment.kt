/*
 * A comment as parsed by Gson, with snake_case JSON keys mapped to its CommentBase properties, and
 * Parcelable through @Parcelize. Any CommentBase can be copied into this class, and a Comment can
 * be turned into a CommentCollection. Vote count, vote direction and image stay mutable so vote
 * state can be updated in place.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class Comment(
    override val id: String,
    @SerializedName("post_id") override val postId: String,
    @SerializedName("subdomo_id") override val subdomoId: String,
    override val content: String,
    @SerializedName("reply_comment_id") override val replyCommentId: String?,
    override var vote: Int?,
    @SerializedName("vote_direction") override var voteDirection: VoteDirection,
    @SerializedName("created_at") override val createdAt: Date,
    override val user: PostDetailUser,
    @SerializedName("reply_to_user") override val replyToUser: SimpleUser?,
    override var image: DomoImage?,
    @SerializedName("md_content") override val markdownContent: String?
) : CommentBase {
    /**
     * Copies every CommentBase property one by one, so any implementation can become a concrete
     * Comment; mutable fields keep the same references.
     */
    constructor(other: CommentBase) : this(
        id = other.id,
        postId = other.postId,
        subdomoId = other.subdomoId,
        content = other.content,
        replyCommentId = other.replyCommentId,
        vote = other.vote,
        voteDirection = other.voteDirection,
        createdAt = other.createdAt,
        user = other.user,
        replyToUser = other.replyToUser,
        image = other.image,
        markdownContent = other.markdownContent
    )
    
    /**
     * Passes this comment's fields through positionally and fills the CommentCollection-only
     * arguments with 0, an empty list and false.
     */
    fun toCommentCollection(): CommentCollection {
        return CommentCollection(
            id,
            postId,
            subdomoId,
            content,
            replyCommentId,
            vote,
            voteDirection,
            createdAt,
            user,
            0,
            emptyList(),
            replyToUser,
            image,
            markdownContent,
            false
        )
    }
}

/**
 * Overwrites only the receiver's vote and voteDirection in place with the other's values; no other
 * property changes.
 */
fun Votable.setVotable(other: Votable) {
    vote = other.vote
    voteDirection = other.voteDirection
}
