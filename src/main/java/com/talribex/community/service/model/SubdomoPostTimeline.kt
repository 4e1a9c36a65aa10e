/*
 * Gson fills it from a community timeline response. Because subdomo_tags may be missing or null,
 * the field lands in the nullable _subdomoTags, and subdomoTags exposes it as a list that is empty
 * in that case. @Parcelize packs constructor properties only.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talribex.community.model.PostType
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** A post of a community's own timeline: its author carries the moderator and VIP flags. */
@Parcelize
data class SubdomoPostTimeline(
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
    override val user: SubdomoPostUser,
    override val subdomo: PostSubdomoInfo,
    override var description: String?,
    @SerializedName("mod_status")
    override var modStatus: ModProcessStatus? = null,
    @SerializedName("is_sticky")
    override var isSticky: Boolean = false,
    override var extra: PostExtra? = null,
    override var visibility: PostVisibility? = null,
    @SerializedName("subdomo_tags")
    var _subdomoTags: List<TimelineSubdomoTag>? = null,
    override val video: DomoImage? = null,
    @SerializedName("status")
    val postStatus: PostStatus = PostStatus.NORMAL,
) : PostTimelineBase, Parcelable {
    /**
     * Not a constructor property, so Parcelize skips it. The tags travel in _subdomoTags, and
     * reading this property after a null field yields an empty list.
     */
    @IgnoredOnParcel
    override var subdomoTags: List<TimelineSubdomoTag>
        get() = _subdomoTags ?: emptyList()
        set(value) {
            // Writes through to the backing field, so the next read and any parcel carry the new
            // list.
            _subdomoTags = value
        }
}
