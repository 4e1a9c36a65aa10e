/*
 * Maps a timeline or detail post into header display data. It prefixes the board and user names,
 * marks posts removed by a moderator, and shows the private-visibility marker only on the
 * signed-in user's own ONLY_MYSELF posts.
 */
package com.talribex.community.post

import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.service.model.PostDetail
import com.talribex.community.service.model.PostStatus
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.smallIconUri
import com.talribex.community.usercenter.UserCenter

/** 将 [PostTimelineBase] 映射成可展示的 UI 数据。 */
fun PostTimelineBase.buildHeaderData(
    isShowJoinActionButton: Boolean,
): PostTimelineHeaderData {
    // postStatus is read only after a smart cast to PostDetail or PostTimeline; any other
    // PostTimelineBase subtype counts as not removed.
    val modRemoved = when {
        this is PostDetail && this.postStatus == PostStatus.MOD_REMOVED -> true
        this is PostTimeline && this.postStatus == PostStatus.MOD_REMOVED -> true
        else -> false
    }
    // isModerator is always false here. joinedSubdomo stays null unless the join button is shown,
    // so the header can tell "hidden" apart from "not joined".
    return PostTimelineHeaderData(
        icon = this.subdomo.icon.smallIconUri,
        subdomoName = this.subdomo.name.withDPrefix(),
        username = this.user.username.withUPrefix(),
        isModerator = false,
        createdAt = this.publishAt,
        isModRemoved = modRemoved,
        isSticky = this.isSticky,
        joinedSubdomo = if (isShowJoinActionButton) this.subdomo.joined else null,
        isShowVisibilityPrivate = this.visibility == PostVisibility.ONLY_MYSELF &&
            this.user.uid == UserCenter.instance.getUser()?.uid,
    )
}
