package com.talribex.community.post

import android.net.Uri
import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.smallIconUri
import com.talribex.community.usercenter.UserCenter
import java.util.Date

/** The tapped region of ModPostTimelineHeaderView. */
enum class ModPostItemType { USER, SUBDOMO, CHECKBOX, MORE, VISIBILITY }

/** What ModPostTimelineHeaderView shows above a post in the moderators' lists. */
data class ModPostTimelineHeaderData(
    val icon: Uri? = null,
    val subdomoName: String? = null,
    val username: String? = null,
    val createdAt: Date? = null,
    val isSticky: Boolean = false,
    val isShowPrivate: Boolean = false,
)

/** Maps a post to its moderator header, as buildHeaderData does for the plain header. */
fun PostTimelineBase.toModPostTimelineHeaderData(): ModPostTimelineHeaderData =
    ModPostTimelineHeaderData(
        icon = subdomo.icon.smallIconUri,
        subdomoName = subdomo.name.withDPrefix(),
        username = user.username.withUPrefix(),
        createdAt = publishAt,
        isSticky = isSticky,
        isShowPrivate = visibility == PostVisibility.ONLY_MYSELF &&
            user.uid == UserCenter.instance.getUser()?.uid,
    )
