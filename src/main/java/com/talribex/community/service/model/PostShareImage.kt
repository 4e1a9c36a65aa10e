package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.talribex.community.model.PostType
import java.util.Date
import kotlinx.parcelize.Parcelize

/** What the share image of a post shows. */
@Parcelize
data class PostShareImage(
    val postType: PostType,
    val postId: String,
    val title: String,
    val images: List<DomoImage>?,
    val link: Uri?,
    val description: String?,
    val subdomo: PostSubdomoInfo,
    val createdAt: Date,
    val username: String,
) : Parcelable
