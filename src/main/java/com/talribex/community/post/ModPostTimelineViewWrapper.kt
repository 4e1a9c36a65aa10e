/*
 * Renders one post card for moderation screens: a header, the title, a caller-supplied content
 * slot, a vote and action footer with a moderator dropdown, and then either approve or remove
 * buttons or a log of moderation actions. Clicks become calls on an optional
 * ManagementPostTimelineListener, keyed by the post id, and are dropped when the id or the
 * listener is null. The moderation status comes from SubdomoPostTimeline or ModPostTimeline, with
 * UNPROCESSED as the default. It decides which bottom section appears and whether pass or remove
 * calls are forwarded. The only local state is whether the moderator dropdown is open.
 */
package com.talribex.community.post

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.PreviewData
import com.talribex.community.common.findNavController
import com.talribex.community.managerCenter.ModAction
import com.talribex.community.managerCenter.ManagementPostTimelineListener
import com.talribex.community.managerCenter.TimelineModFooterView
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.timeline.ModeratorDropdownMenu
import com.talribex.community.timeline.ModerationAction
import com.talribex.community.timeline.PostTitleIndentTextV2
import com.talribex.community.timeline.TimelineTargetType

@Composable
fun ModPostTimelineViewWrapper(
    base: PostTimelineBase?,
    listener: ManagementPostTimelineListener?,
    isTitleLimited: Boolean,
    isTitleExpanded: Boolean,
    isCheckable: Boolean,
    isHidden: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Remembered across recompositions. Only the MOD footer action sets it to true, and only the
    // dropdown's dismiss callback sets it back to false.
    var isExpanded by remember { mutableStateOf(false) }
    val postId = base?.postId
    val subdomoId = base?.subdomo?.id
    // Captured during composition because the click lambdas below run outside composition, where
    // LocalView cannot be read.
    val currentView = LocalView.current

    val onTimelineItemClick: (ModerationAction, PostTimelineBase?) -> Unit = { elem: ModerationAction, target: PostTimelineBase? ->
        listener?.onTimelineItemClick(elem, target)
    }
    // A vote is ignored while postId is null. Otherwise it is forwarded with
    // PostDisplayMode.TIMELINE. With a null listener, neither branch does anything.
    val onVote: (VoteDirection) -> Unit = { direction: VoteDirection ->
        when {
            postId == null -> {}
            listener != null -> listener.onVote(direction, postId, PostDisplayMode.TIMELINE)
        }
    }
    // MOD logs an analytics event and opens the dropdown even without a post id. COMMENT and SHARE
    // need an id, and the comment event is tracked only when one exists. Any other action is
    // ignored.
    val onAction: (PostAction) -> Unit = { action: PostAction ->
        when (action) {
            PostAction.MOD -> {
                DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.CLICK_TIMELINE_MOD.eventName, null)
                isExpanded = true
            }
            PostAction.COMMENT -> {
                if (postId != null) {
                    DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.CLICK_COMMENT.eventName, null)
                    listener?.onCommentClick(postId)
                }
            }
            PostAction.SHARE -> {
                if (postId != null) {
                    listener?.onShare(postId)
                }
            }
            else -> Unit
        }
    }
    // SubdomoPostTimeline is checked before ModPostTimeline. A null base, a base of another type,
    // or a null status falls through to UNPROCESSED.
    val modStatus = (base as? SubdomoPostTimeline)?.modStatus
        ?: (base as? ModPostTimeline)?.modStatus
        ?: ModProcessStatus.UNPROCESSED
    // PASS is not forwarded when the post is already APPROVED, and REMOVE is not forwarded when it
    // is already REMOVED. TAG and REPORT need only a post id.
    val onModAction: (ModAction) -> Unit = { item: ModAction ->
        when (item) {
            ModAction.PASS -> if (postId != null && modStatus != ModProcessStatus.APPROVED) {
                listener?.onPass(postId)
            }
            ModAction.REMOVE -> if (postId != null && modStatus != ModProcessStatus.REMOVED) {
                listener?.onRemove(postId)
            }
            ModAction.TAG -> if (postId != null) {
                listener?.onTag(postId)
            }
            ModAction.REPORT -> if (postId != null) {
                listener?.onReport(postId)
            }
            else -> Unit
        }
    }
    // USER opens the user summary from the captured view. SUBDOMO navigates only when both a
    // subdomo id and a nav controller are found. CHECKBOX, MORE and VISIBILITY forward the post
    // id.
    val onHeaderItemClick: (ModPostItemType) -> Unit = { type: ModPostItemType ->
        when (type) {
            ModPostItemType.USER -> base?.user?.let { user ->
                DeepLinkRouter.showUserSummaryForView(currentView, user.uid)
            }
            ModPostItemType.SUBDOMO -> if (subdomoId != null) {
                currentView.findNavController()?.let { navController ->
                    navController.navigateToCommunityDetail(subdomoId)
                }
            }
            ModPostItemType.CHECKBOX -> base?.postId?.let { postId ->
                listener?.onCheckboxClick(postId)
            }
            ModPostItemType.MORE -> base?.postId?.let { postId ->
                listener?.onMoreClick(postId)
            }
            ModPostItemType.VISIBILITY -> base?.postId?.let { postId ->
                listener?.onVisibilityClick(postId)
            }
            else -> Unit
        }
    }
    // A null base still renders, with a default header and null vote data.
    val headerData = base?.toModPostTimelineHeaderData() ?: ModPostTimelineHeaderData()
    val voteState = base?.toVoteState()
    Column(
        modifier.background(colorResource(R.color.domo_background)),
        Arrangement.Top,
        Alignment.Start
    ) {
        // The header is selectable unless the card is hidden, and it shows as selected when
        // isCheckable is true.
        ModPostTimelineHeaderView(
            headerData,
            onClick = onHeaderItemClick,
            isSelectable = !isHidden,
            isSelected = isCheckable,
            modifier = Modifier.fillMaxWidth()
        )
        // isTitleLimited is passed as selectable, and isTitleExpanded sets whether the title shows
        // expanded.
        PostTitleIndentTextV2(
            text = base?.title,
            expanded = isTitleExpanded,
            selectable = isTitleLimited
        )
        // Caller content sits between the title and the footer, inside this column's scope.
        content()
        val height = dimensionResource(R.dimen.post_bottom_menu_height)
        PostTimelineFooterViewV2(
            data = voteState,
            onClickFooterVote = onVote,
            onClickElem = onAction,
            moderatorMenu = {
                ModeratorDropdownMenu(
                    expanded = isExpanded,
                    onDismissRequest = { isExpanded = false },
                    target = base,
                    menuType = TimelineTargetType.POST,
                    onClickMenu = onTimelineItemClick
                )
            },
            showModOrShare = true,
            modifier = Modifier.height(height)
        )
        // The pass and remove buttons appear only for unprocessed posts, so this footer always
        // receives UNPROCESSED as its status.
        if (modStatus == ModProcessStatus.UNPROCESSED) {
            TimelineModFooterView(
                modStatus,
                null,
                onModAction,
                Modifier.fillMaxWidth()
            )
        }
        // The action log appears only for a processed post whose base is a ModPostTimeline. A
        // processed SubdomoPostTimeline gets neither this log nor the buttons above.
        base?.let { b ->
            when {
                modStatus != ModProcessStatus.UNPROCESSED -> when (b) {
                    is ModPostTimeline -> ModPostTimelineModActionLogView(post = b, listener = listener)
                    else -> Unit
                }
                else -> Unit
            }
        }
    }
}

/**
 * Preview with a null listener, so every click is a no-op, and with an empty content slot.
 */
@Preview
@Composable
private fun PreviewModPostTimelineViewWrapper() {
    ModPostTimelineViewWrapper(
        base = PreviewData.PostTimelinePreviews.textTimeline,
        listener = null,
        isTitleLimited = true,
        isTitleExpanded = true,
        isCheckable = true,
        isHidden = false
    ) {
    }
}
