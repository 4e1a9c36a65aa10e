package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talribex.community.model.PostType
import java.util.Date
import kotlinx.parcelize.Parcelize

/** One post as its detail page shows it, with its Markdown content. */
@Parcelize
data class PostDetail(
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
    override val user: PostDetailUser,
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
    @SerializedName("md_content")
    val markdownContent: String? = null,
    @SerializedName("status")
    val postStatus: PostStatus = PostStatus.NORMAL,
    @SerializedName("generate_info")
    val generateInfo: AIGenerateInfo? = null,
) : PostTimelineBase, Parcelable
