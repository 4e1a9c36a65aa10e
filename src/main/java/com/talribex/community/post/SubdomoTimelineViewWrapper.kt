/*
 * Renders one community post as a timeline card: a header, the title with optional tags, a body
 * supplied by the caller, a vote, comment and share footer, an AI artwork footer for owned posts,
 * and an optional moderation footer. Fields are read once from the nullable post at the top, and
 * the click lambdas capture them, so each handler checks that the ids it needs are non-null before
 * acting. Navigation goes through DeepLinkRouter or the hosting view's nav controller. List-level
 * actions are forwarded to PostTimelineItemListener, and moderation decisions go to onClickMod
 * with the post id. The only local state is showMenu, which opens and closes the moderator
 * dropdown.
 */
package com.talribex.community.post

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.common.PreviewData
import com.talribex.community.common.copyText
import com.talribex.community.common.findNavController
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.managerCenter.ModAction
import com.talribex.community.managerCenter.TimelineModFooterView
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.timeline.ModeratorDropdownMenu
import com.talribex.community.timeline.PostTitleIndentTextV2
import com.talribex.community.timeline.TimelineTargetType
import com.talribex.community.usercenter.UserCenter
import platform.DimensionUtils

/**
 * The post may be null; the header then falls back to default data, the vote footer gets null
 * data, and every id-dependent click does nothing.
 */
@Composable
fun SubdomoTimelineViewWrapper(
    post: PostTimelineBase?,
    actions: PostTimelineItemListener?,
    onClickMod: (ModAction, String) -> Unit,
    isTitleExpandable: Boolean,
    isTitleCollapsed: Boolean,
    showModFooter: Boolean,
    currentSubdomoId: String?,
    modifier: Modifier = Modifier,
    onClickTagItem: (String) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val aiArtwork = post?.extra?.aiArtwork
    val postId = post?.postId
    val uid = post?.user?.uid
    val subdomoId = post?.subdomo?.id
    val firstImage = post?.images?.firstOrNull()
    // This is true only when a style id exists and the post has at least one image, so artwork
    // with a style id but an empty image list gives false.
    val hasStyle = aiArtwork?.styleId != null && firstImage != null
    // This is false both when there is no artwork and when the flag is unset.
    val copyParams = aiArtwork?.isCopyParamsEnabled ?: false
    val context = LocalContext.current

    // Gates the AI artwork footer further down.
    val isOwnedPost = isOwnedAiPost(post)
    // With no signed-in user in UserCenter this is false; otherwise the post author's uid is
    // compared with the current user's uid.
    val isSelf = UserCenter.lazyInstance.user?.let { post?.user?.uid == it.uid } ?: false

    // A missing post still renders a header from default SubdomoTimelineHeaderData.
    val headerData = post?.toHeaderData(currentSubdomoId, isSelf) ?: SubdomoTimelineHeaderData()

    val footerData = post?.toVoteState()

    // A moderation status on the post overrides the unprocessed default
    var modStatus: ModProcessStatus = ModProcessStatus.UNPROCESSED
    (post as? ModPostTimeline)?.modStatus?.let { modStatus = it }
    (post as? SubdomoPostTimeline)?.modStatus?.let { modStatus = it }

    // Remembered across recompositions. The MOD footer action sets it to true and the dropdown's
    // dismiss request sets it back to false.
    var showMenu by remember { androidx.compose.runtime.mutableStateOf(false) }

    // The current view is captured here because the user deep link and the nav controller lookup
    // both need it.
    val view = LocalView.current

    Column(modifier = modifier.background(colorResource(R.color.domo_background))) {

        SubdomoTimelineHeaderView(
            data = headerData,
            onClick = { elem ->
                when (elem) {
                    // A header click on the user is ignored when the post has no uid.
                    PostTabType.USER -> if (uid != null) {
                        DeepLinkRouter.showUserSummaryForView(
                            view = view,
                            uid = uid
                        )
                    }

                    PostTabType.SUBDOMO -> if (subdomoId != null) {
                        // If no nav controller can be found from the view, the click does nothing.
                        val nav = view.findNavController()
                        if (nav != null) {
                            nav.navigateToCommunityDetail(subdomoId)
                        }
                    }

                    PostTabType.MORE -> {
                        // The analytics event fires even when postId is null; only the listener
                        // call needs the id.
                        DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.CLICK_TIMELINE_MORE_MENU.eventName, null)
                        if (postId != null)
                            actions?.onSubdomoClicked(postId)
                    }

                    else -> Unit
                }
            },
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
        )

        // Only SubdomoPostTimeline carries tags, so other post types render the title without
        // tags.
        val tags =
            if (post is SubdomoPostTimeline)
                post._subdomoTags
            else null
        PostTitleIndentTextV2(
            text = post?.title,
            expanded = isTitleExpandable,
            selectable = isTitleCollapsed,
            tags = tags,
            onTagClick = onClickTagItem,
        )

        // The caller's body is drawn inside this Column, between the title and the footer.
        content()
        PostTimelineFooterViewV2(
            data = footerData,
            onClickFooterVote = { direction ->
                if (postId != null) actions?.onVote(
                    direction, postId, PostDisplayMode.TIMELINE
                )
            },
            onClickElem = { elem ->
                when (elem) {
                    PostAction.COMMENT -> if (postId != null) {
                        // Unlike the MORE action, the comment analytics event is inside the postId
                        // check, so it is skipped for posts without an id.
                        DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.CLICK_COMMENT.eventName, null)
                        actions?.onCommentClick(postId)
                    }

                    PostAction.SHARE -> if (postId != null) {
                        actions?.onShare(postId)
                    }

                    // MOD needs no postId; it only opens the dropdown, and a chosen menu item is
                    // passed to the listener together with the menu's target post.
                    PostAction.MOD -> {
                        DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.CLICK_TIMELINE_MOD.eventName, null)
                        showMenu = true
                    }

                    else -> Unit
                }
            },
            modifier = Modifier
                .height(dimensionResource(R.dimen.post_bottom_menu_height)),
            moderatorMenu = {
                ModeratorDropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false },
                    target = post,
                    menuType = TimelineTargetType.POST,
                    onClickMenu = { modMenuItem, post ->
                        actions?.onTimelineItemClick(modMenuItem, post)
                    }
                )
            },
            showModOrShare = true
        )
        // The artwork footer is shown only for posts that isOwnedAiPost accepts.
        if (isOwnedPost) {
            AIArtworkPostTimelineFooterViewV2(
                hasStyle,
                copyParams,
                onClick = { elem ->
                    when (elem) {
                        ArtworkFooterAction.ONE_MORE_DRAWING -> {
                            // Repeating a drawing needs both a subdomo to post into and the
                            // artwork extra; the preset is built from the extra together with the
                            // post's visibility.
                            if (subdomoId == null) return@AIArtworkPostTimelineFooterViewV2
                            val extra = aiArtwork ?: return@AIArtworkPostTimelineFooterViewV2
                            val preset = AIArtworkPreset.fromExtraWithVisibility(
                                extra, post.visibility,
                            )
                            DeepLinkRouter.openPostEditorById(
                                context, subdomoId, preset,
                            )
                        }

                        ArtworkFooterAction.COPY_PARAMS -> {
                            // Copying needs only the artwork extra; its paramsText is copied
                            // through DimensionUtils.copyText.
                            val extra = aiArtwork ?: return@AIArtworkPostTimelineFooterViewV2
                            DimensionUtils.copyText(context, extra.paramsText)
                        }

                        ArtworkFooterAction.LOCK_STYLE -> {
                            // Locking the style needs the same subdomo and extra as
                            // ONE_MORE_DRAWING, plus the first image, which the preset uses.
                            if (subdomoId == null) return@AIArtworkPostTimelineFooterViewV2
                            val extra = aiArtwork ?: return@AIArtworkPostTimelineFooterViewV2
                            val img = firstImage ?: return@AIArtworkPostTimelineFooterViewV2
                            val preset = AIArtworkPreset.fromExtraWithStyle(
                                extra, img, post.visibility,
                            )
                            DeepLinkRouter.openPostEditorById(
                                context, subdomoId, preset,
                            )
                        }

                        else -> Unit
                    }
                },
                modifier = Modifier
                    .height(36.dp)
                    .fillMaxWidth()
            )
        }

        // The moderation footer appears only when the caller asks for it and shows the modStatus
        // worked out above.
        if (showModFooter)
            TimelineModFooterView(
                modStatus,
                null,
                onClick = { element: ModAction ->
                    when (element) {
                        ModAction.PASS -> {
                            if (postId == null) return@TimelineModFooterView
                            // A PASS on a post that is already approved is dropped. A removed post
                            // can still be passed; for example, a REMOVED status lets PASS through
                            // but blocks REMOVE.
                            if (modStatus == ModProcessStatus.APPROVED)return@TimelineModFooterView
                            onClickMod(ModAction.PASS, postId)
                        }

                        ModAction.REMOVE -> {
                            if (postId == null) return@TimelineModFooterView
                            // A REMOVE on a post that is already removed is dropped.
                            if (modStatus == ModProcessStatus.REMOVED) return@TimelineModFooterView
                            onClickMod(ModAction.REMOVE, postId)
                        }

                        ModAction.REPORT -> {
                            // REPORT and TAG do not check the status; they only need a postId.
                            if (postId == null) return@TimelineModFooterView
                            onClickMod(ModAction.REPORT, postId)
                        }

                        ModAction.TAG ->{
                            if (postId == null) return@TimelineModFooterView
                            onClickMod(ModAction.TAG, postId)
                        }
                        else -> Unit
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
    }
}

/**
 * The preview passes null actions and a no-op onClickMod, so only the local menu state reacts to
 * clicks.
 */
@Preview
@Composable
private fun PreviewSubdomoTimelineViewWrapper() {
    SubdomoTimelineViewWrapper(
        post = PreviewData.PostTimelinePreviews.textTimeline,
        actions = null,
        onClickMod = { _, _ -> },
        isTitleExpandable = true,
        isTitleCollapsed = true,
        showModFooter = true,
        currentSubdomoId = null,
        onClickTagItem = {},
        content = {}
    )
}
