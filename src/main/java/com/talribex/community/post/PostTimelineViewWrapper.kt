/*
 * Renders one post in a timeline as a column: header, title, the caller's content slot, a vote,
 * comment and share footer with a moderator dropdown, and an extra artwork footer that appears
 * only when isOwnedAiPost passes. Post fields are read once into nullable locals. Each header or
 * footer click goes through a handler lambda that drops the click when a needed id is missing,
 * otherwise forwarding it to the PostTimelineItemListener, DeepLinkRouter or the nav controller.
 * The only local state is the moderator menu's expanded flag, which the MOD footer action sets and
 * the menu's dismiss callback clears.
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.R
import com.talribex.community.DimoCommunity
import com.talribex.community.DeepLinkRouter
import com.talribex.community.AnalyticsEvent
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.common.PreviewData
import com.talribex.community.common.copyText
import com.talribex.community.common.findNavControllerSafely
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.timeline.ModeratorDropdownMenu
import com.talribex.community.timeline.ModerationAction
import com.talribex.community.timeline.PostTitleIndentTextV2
import com.talribex.community.timeline.TimelineTargetType
import com.talribex.community.usercenter.UserCenter
import platform.DimensionUtils

/** Whether the post is an AI artwork of the current user in a subdomo that allows the artwork footer. */
fun isOwnedAiPost(post: PostTimelineBase?): Boolean {
    // A null post or a post without aiArtwork returns false before the user lookup runs; past this
    // line post is known to be non-null.
    if (post?.extra?.aiArtwork == null) return false
    // With no signed-in user the post can never count as owned.
    val user = UserCenter.lazyInstance.getUser() ?: return false
    if (post.user.uid != user.uid) return false
    // The last gate is membership of the post's subdomo id in DimoCommunity's allSubdomoIds.
    return DimoCommunity.getInstance().allSubdomoIds.contains(post.subdomo.id)
}

@Composable
fun PostTimelineViewWrapper(
    post: PostTimelineBase?,
    showHeader: Boolean,
    actions: PostTimelineItemListener?,
    isFromDetail: Boolean,
    titleSelectable: Boolean,
    titleExpanded: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Open state of the moderator dropdown; remember keeps it across recompositions of this call
    // site only.
    var expanded by remember { mutableStateOf(false) }
    val aiArtwork = post?.extra?.aiArtwork
    val postId = post?.postId
    val postUserId = post?.user?.uid
    val subdomoId = post?.subdomo?.id
    val isJoined = post?.subdomo?.joined
    val firstImage = post?.images?.firstOrNull()
    // Both a style id and a first image are required because LOCK_STYLE passes that image into the
    // preset, so a post with a styleId but an empty image list gives false.
    val hasStyle = aiArtwork?.styleId != null && firstImage != null
    // Comparing with true turns a missing artwork or a null flag into false.
    val isCopyEnabled = aiArtwork?.isCopyParamsEnabled == true
    val context = LocalContext.current
    val isOwned = isOwnedAiPost(post)

    // A null post falls back to an empty PostTimelineHeaderData, so the header still renders.
    val headerData = post?.let { it.buildHeaderData(isFromDetail) } ?: PostTimelineHeaderData()
    // Stays null when post is null, and the footer receives that null.
    val footerData = post?.toVoteState()

    val handleVote: (VoteDirection) -> Unit = { voteDirection ->
        postId?.let {
            actions?.onVote(voteDirection, it, PostDisplayMode.TIMELINE)
        }
    }
    val handleAction: (PostAction) -> Unit = {
        when (it) {
            // The comment-click event is tracked only when a post id exists, so tracking and the
            // listener call happen together or not at all.
            PostAction.COMMENT -> postId?.let { id ->
                DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.CLICK_COMMENT.eventName, null)
                actions?.onCommentClick(id)
            }
            PostAction.SHARE -> postId?.let { actions?.onShare(it) }
            // MOD does not call the listener; it is tracked and then opens the dropdown through
            // the shared expanded flag.
            PostAction.MOD -> {
                DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.CLICK_TIMELINE_MOD.eventName, null)
                expanded = true
            }
            else -> Unit
        }
    }
    // The label lets each branch leave only this lambda early when a field it needs is null.
    val handleArtworkAction: (ArtworkFooterAction) -> Unit = onArtworkAction@{
        when (it) {
            ArtworkFooterAction.COPY_PARAMS -> {
                // Copies the artwork's paramsText to the clipboard.
                val ai = aiArtwork ?: return@onArtworkAction
                DimensionUtils.copyText(context, ai.paramsText)
            }
            ArtworkFooterAction.LOCK_STYLE -> {
                // LOCK_STYLE needs all of subdomo id, artwork and first image; if any is missing,
                // nothing opens.
                val sid = subdomoId ?: return@onArtworkAction
                val ai = aiArtwork ?: return@onArtworkAction
                val img = firstImage ?: return@onArtworkAction
                DeepLinkRouter.openPostEditorById(
                    context,
                    sid,
                    aiArtworkPreset = AIArtworkPreset.fromExtraWithStyle(ai, img, post.visibility)
                )
            }
            ArtworkFooterAction.ONE_MORE_DRAWING -> {
                // ONE_MORE_DRAWING needs no image, only subdomo id and artwork.
                val sid = subdomoId ?: return@onArtworkAction
                val ai = aiArtwork ?: return@onArtworkAction
                DeepLinkRouter.openPostEditorById(
                    context,
                    sid,
                    aiArtworkPreset = AIArtworkPreset.fromExtraWithVisibility(ai, post.visibility)
                )
            }
            else -> Unit
        }
    }
    // Read during composition so the header handlers can use it later for routing and navigation.
    val view = LocalView.current
    val handlePostAction: (PostHeaderAction) -> Unit = { action ->
        when (action) {
            PostHeaderAction.USER -> postUserId?.let {
                DeepLinkRouter.showUserSummaryForView(view, it)
            }
            PostHeaderAction.SUBDOMO -> subdomoId?.let {
                view.findNavControllerSafely()?.navigateToCommunityDetail(it)
            }
            // JOIN fires only when post id, subdomo id and the current joined flag are all known,
            // and it passes that flag as it stands.
            PostHeaderAction.JOIN -> if (postId != null && subdomoId != null && isJoined != null) {
                actions?.onPostAction(
                    postId,
                    subdomoId,
                    isJoined
                )
            }
            PostHeaderAction.VISIBILITY -> postId?.let {
                actions?.onUserClicked(it)
            }
            PostHeaderAction.MORE -> {
                DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.CLICK_TIMELINE_MORE_MENU.eventName, null)
                // The MORE event is tracked even when there is no post id, although the listener
                // is then skipped.
                postId?.let { actions?.onSubdomoClicked(it) }
            }
            else -> Unit
        }
    }
    // Forwards the chosen moderation menu item together with the item the menu reports.
    val handleListMenuClick: (ModerationAction, PostTimelineBase?) -> Unit = { action, item ->
        actions?.onTimelineItemClick(action, item)
    }

    Column(
        modifier = modifier
            .background(colorResource(R.color.domo_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is fixed at 50dp and full width.
        PostTimelineHeaderView(
            data = headerData,
            hideMore = showHeader,
            onClick = handlePostAction,
            modifier = Modifier.height(50.dp).fillMaxWidth()
        )
        PostTitleIndentTextV2(
            text = post?.title,
            selectable = titleSelectable,
            expanded = titleExpanded
        )
        // Caller content is placed between the title and the footers.
        content()
        PostTimelineFooterViewV2(
            data = footerData,
            onClickFooterVote = handleVote,
            onClickElem = handleAction,
            moderatorMenu = {
                ModeratorDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = {
                        expanded = false
                    },
                    target = post,
                    menuType = TimelineTargetType.POST,
                    onClickMenu = handleListMenuClick,
                )
            },
            showModOrShare = true,
            modifier = Modifier
                .height(dimensionResource(R.dimen.post_bottom_menu_height)),
        )
        // isOwned is computed again on every recomposition, so a change of signed-in user shows up
        // on the next one.
        if (isOwned) {
            AIArtworkPostTimelineFooterViewV2(
                hasStyle,
                isCopyEnabled,
                onClick = handleArtworkAction,
                modifier = Modifier.height(36.dp).fillMaxWidth()
            )
        }
    }
}

@Preview
@Composable
private fun PreviewPostTimelineViewWrapper() {
    // With actions null, listener calls in the handlers do nothing, leaving only the tracking
    // calls, the expanded flag and the router and navigation routes active.
    PostTimelineViewWrapper(
        post = PreviewData.PostTimelinePreviews.textTimeline,
        showHeader = false,
        actions = null,
        isFromDetail = true,
        titleSelectable = true,
        titleExpanded = true,
    ) { }
}
