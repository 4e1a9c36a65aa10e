/*
 * Adapts model types to sharing. The extension functions return ShareSource objects whose
 * createEntry builds a ShareWebPageEntry only when it is given a Context. Links come from
 * appending path segments to DimoCommunity.shared.wwwBaseUri. For example, post id "42" yields the
 * base followed by /post/42.
 */
package com.talribex.community.share

import android.content.Context
import android.net.Uri
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.withDPrefix
import com.talribex.community.model.PostType
import com.talribex.community.service.model.PostShareImage
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.SimpleAIModel
import com.talribex.community.service.model.SubdomoBase
import com.talribex.community.service.model.UserProfileOut
import com.talribex.community.service.model.smallIconURL
import com.talribex.community.timelineUri

fun PostTimelineBase.postToShareEntry() = object : ShareSource {
    // The entry is rebuilt on every createEntry call and reads the post's fields at that moment.
    // The description formats the subdomo name after withDPrefix.
    override fun createEntry(context: Context): ShareWebPageEntry {
        val postUri = DimoCommunity.shared.wwwBaseUri.buildUpon()
            .appendPath("post")
            .appendPath(postId)
            .build()
        val desc = context.getString(R.string.share_post_description_format, subdomo.name.withDPrefix())
        // IMAGE and TEXT use the first image's timelineUri when there is one, and otherwise fall
        // back to the share_app_icon drawable. LINK and every other type always use the app icon.
        return when (postType) {
            PostType.IMAGE -> {
                ShareWebPageEntry(
                    postUri,
                    title,
                    desc,
                    images?.firstOrNull()?.url?.timelineUri?.let { ShareImage(it) } ?: ShareImage(R.drawable.share_app_icon)
                )
            }
            PostType.TEXT -> {
                ShareWebPageEntry(
                    postUri,
                    title,
                    desc,
                    images?.firstOrNull()?.url?.timelineUri?.let { ShareImage(it) } ?: ShareImage(R.drawable.share_app_icon)
                )
            }
            PostType.LINK -> {
                ShareWebPageEntry(
                    postUri,
                    title,
                    desc,
                    ShareImage(R.drawable.share_app_icon)
                )
            }
            else -> ShareWebPageEntry(
                postUri,
                title,
                desc,
                ShareImage(R.drawable.share_app_icon)
            )
        }
    }
}

fun SimpleAIModel.aiModelToShareEntry() = object : ShareSource {
    // When shareInfo is null, the url, title and description each fall back to empty strings.
    override fun createEntry(context: Context): ShareWebPageEntry {
        return ShareWebPageEntry(
            Uri.parse(shareInfo?.url ?: ""),
            shareInfo?.title ?: "",
            shareInfo?.description ?: "",
            ShareImage(imageUrl)
        )
    }
}

fun SubdomoBase.subdomoToShareEntry() = object : ShareSource {
    override fun createEntry(context: Context): ShareWebPageEntry {
        // Subdomo links use the "d" path segment followed by the id. The title and icon come from
        // the name and smallIconURL.
        val postUri = DimoCommunity.shared.wwwBaseUri.buildUpon()
            .appendPath("d")
            .appendPath(id)
            .build()
        return ShareWebPageEntry(
            postUri,
            context.getString(R.string.share_subdomo_title_format, name.withDPrefix()),
            description,
            ShareImage(smallIconURL())
        )
    }
}

/**
 * Uses the same "post" path as postToShareEntry, so the same post id gives the same link.
 */
fun PostShareImage.postShareUri(): Uri =
    DimoCommunity.shared.wwwBaseUri.buildUpon()
        .appendPath("post")
        .appendPath(postId)
        .build()

/**
 * Profile links use the "u" segment, with the numeric uid converted to a string.
 */
fun UserProfileOut.userShareUri(): Uri =
    DimoCommunity
        .shared
        .wwwBaseUri
        .buildUpon()
        .appendPath("u")
        .appendPath(uid.toString())
        .build()
