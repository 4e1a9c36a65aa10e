/*
 * Holds one timeline post as a Parcelable data class that Gson fills from JSON, and turns any post
 * into a share-image model. The @SerializedName annotations map snake_case keys such as post_type,
 * id and publish_at onto the PostTimelineBase property names. Properties with defaults, from
 * modStatus onward, may be missing from the JSON.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talribex.community.model.PostType
import java.util.Date
import kotlinx.parcelize.Parcelize

/** A post of the home, search and user timelines. */
@Parcelize
data class PostTimeline(
    override val title: String,
    @SerializedName("post_type")
    override var postType: PostType,
    @SerializedName("id")
    override val postId: String,
    override var images: List<DomoImage>?,
    override val link: Uri?,
    override var vote: Int?,
    @SerializedName("vote_direction")
    override var voteDirection: VoteDirection,
    override var comments: Int,
    @SerializedName("publish_at")
    override val publishAt: Date,
    override val user: SimpleUser,
    override val subdomo: PostSubdomoInfo,
    override var description: String?,
    @SerializedName("mod_status")
    override var modStatus: ModProcessStatus? = null,
    @SerializedName("is_sticky")
    override var isSticky: Boolean = false,
    override var extra: PostExtra? = null,
    override var visibility: PostVisibility? = null,
    @SerializedName("subdomo_tags")
    override var subdomoTags: List<TimelineSubdomoTag> = emptyList(),
    override val video: DomoImage? = null,
    @SerializedName("status")
    val postStatus: PostStatus = PostStatus.NORMAL,
    @SerializedName("generate_info")
    val generateInfo: AIGenerateInfo? = null,
    val trace: AIRecTrace? = null,
) : PostTimelineBase, Parcelable

/**
 * Passes the shared post fields to PostShareImage by position, so their order must match that
 * constructor. Of the author, only the username is passed on.
 */
fun PostTimelineBase.postShareImage(): PostShareImage =
    PostShareImage(
        this.postType,
        this.postId,
        this.title,
        this.images,
        this.link,
        this.description,
        this.subdomo,
        this.publishAt,
        this.user.username
    )
