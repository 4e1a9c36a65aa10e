package com.talribex.community.post

import android.net.Uri
import java.util.Date

/**
 * What SubdomoTimelineHeaderView shows above a post in a community's list: the author's avatar and
 * name, the community title, the author's moderator title, the time and the markers.
 */
data class SubdomoTimelineHeaderData(
    val iconUri: Uri? = null,
    val title: String? = null,
    val name: String? = null,
    val isModerator: Boolean = false,
    val createdAtDate: Date? = null,
    val isModRemovedValue: Boolean = false,
    val isStickyValue: Boolean = false,
    val isUsernameHighlightValue: Boolean = false,
    val moderatorTitleText: String? = null,
    val isVipValue: Boolean = false,
    val isShowVisibilityPrivateValue: Boolean = false,
)
