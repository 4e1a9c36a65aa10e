/*
 * Binds one image post into a RecyclerView row built from a Compose header, a view-based image
 * player and a Compose footer. Each call to onPostAction reads the post's ids, ownership and
 * moderation status into locals once, and the Compose lambdas then capture them. Taps are passed
 * on to the PostDetailActions and SubdomoDetailListener given for that bind. The holder's only
 * state of its own is menuVisible, which opens and closes the moderator dropdown.
 */
package com.talribex.community.post.detail.imageViewHolder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ImagePostTimelineViewHolderBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.common.copyText
import com.talribex.community.common.findNavController
import com.talribex.community.communityDetail.SubdomoDetailListener
import com.talribex.community.managerCenter.ModAction
import com.talribex.community.managerCenter.TimelineModFooterView
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.post.ArtworkFooterAction
import com.talribex.community.post.AIArtworkPostTimelineFooterViewV2
import com.talribex.community.post.ImagesPlayerView
import com.talribex.community.post.PostAction
import com.talribex.community.post.PostDetailActions
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.post.PostTabType
import com.talribex.community.post.PostTimelineActionListener
import com.talribex.community.post.PostTimelineFooter
import com.talribex.community.post.SubdomoTimelineHeaderView
import com.talribex.community.post.isOwnedAiPost
import com.talribex.community.post.toHeaderData
import com.talribex.community.post.toVoteState
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.timeline.ModeratorDropdownMenu
import com.talribex.community.timeline.PostTitleIndentTextV2
import com.talribex.community.timeline.TimelineTargetType
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.post.SubdomoTimelineHeaderData
import sh.tyy.tycore.common.setDebouncedClickListener
import platform.DimensionUtils

/**
 * The row holder for an image post; onPostAction does all the binding, so it must be called again
 * whenever the holder is reused for another post.
 */
class SubdomoImagePostTimelineViewHolderVB(
    private val binding: ImagePostTimelineViewHolderBinding
) : RecyclerView.ViewHolder(binding.root), PostTimelineActionListener {

    /**
     * Compose state, so setting it recomposes the footer's moderateMenu slot; it is true after the
     * MOD footer action and false after the dropdown is dismissed. As a holder field it outlives a
     * single bind.
     */
    private var menuVisible by mutableStateOf(false)

    /**
     * base may be null: the header then uses a default SubdomoTimelineHeaderData, and every action
     * that needs postId, userId or subdomoId does nothing.
     */
    override fun onPostAction(
        base: PostTimelineBase?,
        sourceId: String?,
        actions: PostDetailActions,
        isModerator: Boolean,
        subdomoListener: SubdomoDetailListener,
    ) {
        val userId = base?.user?.uid
        val subdomoId = base?.subdomo?.id
        val postId = base?.postId
        // Decides below whether the AI artwork footer row is composed at all.
        val isOwnAiPost = isOwnedAiPost(base)
        val currentUser = UserCenter.instance.user
        // False when no user is signed in; otherwise true only when the post author's uid equals
        // the current user's uid.
        val isOwnPost = currentUser != null && base?.user?.uid == currentUser.uid
        val ctx = itemView.context

        // The elvis fallback means the header still renders, empty, when there is no post.
        val headerData = base?.toHeaderData(sourceId, isOwnPost) ?: SubdomoTimelineHeaderData()
        val footerData = base?.toVoteState()

        // Starts as UNPROCESSED, and each subtype that carries modStatus overwrites it; the
        // SubdomoPostTimeline check runs last. The moderator footer reads this value to skip
        // redundant actions.
        var processStatus: ModProcessStatus = ModProcessStatus.UNPROCESSED
        (base as? ModPostTimeline)?.modStatus?.let { processStatus = it }
        (base as? SubdomoPostTimeline)?.modStatus?.let { processStatus = it }


        // A tap on the whole row reports postId and postType; trace is sent only when the post is
        // a PostTimeline and is null otherwise. With no post or no postId, the tap does nothing.
        itemView.setDebouncedClickListener {
            base?.let { post ->
                post.postId?.let {
                    actions.onPostLongClicked(it, post.postType, (post as? PostTimeline)?.trace)
                }
            }
        }

        // setContent replaces the previous composition, so a reused holder shows only the current
        // post's header and title.
        binding.headerView.setContent {
            Column(modifier = Modifier.fillMaxWidth()) {
                SubdomoTimelineHeaderView(
                    data = headerData,
                    onClick = { tab ->
                        when (tab) {
                            PostTabType.USER -> {
                                userId?.let {
                                    // Needs the author's uid; a post with no user ignores this
                                    // tap.
                                    DeepLinkRouter.showUserSummaryForView(itemView, it)
                                }
                            }

                            PostTabType.SUBDOMO -> {
                                // findNavController can return null, and then no navigation
                                // happens.
                                subdomoId?.let { id ->
                                    val navController = itemView.findNavController()
                                    navController?.navigateToCommunityDetail(id)
                                }
                            }

                            PostTabType.MORE -> {
                                // analytics is nullable, so the event is only tracked when
                                // analytics is set, but the action call below runs either way.
                                DimoCommunity.analytics?.trackEvent(
                                    AnalyticsEvent.CLICK_TIMELINE_MORE_MENU.eventName,
                                    null
                                )
                                // Passes this post's id, not the subdomo id, to onSubdomoClicked.
                                postId?.let { actions.onSubdomoClicked(it) }
                            }
                        }
                    },
                    modifier = Modifier
                        .height(60.dp)
                        .fillMaxWidth()
                )
                // The title is always expanded and not selectable. Tags come only from a
                // SubdomoPostTimeline, and a tag tap sends both the tag id and the post id to the
                // listener.
                PostTitleIndentTextV2(
                    text = base?.title,
                    expanded = true,
                    selectable = false,
                    tags = (base as? SubdomoPostTimeline)?._subdomoTags,
                    onTagClick = { tagId ->
                        postId?.let { subdomoListener.onRuleSelected(tagId, it) }
                    }
                )
            }
        }
        // The player's comment callback passes its three values on unchanged to onCommentClicked.
        binding.imagePlayerView.bindPost(base, actions) { pid, num, sid ->
            actions.onCommentClicked(pid, num, sid)
        }
        // The player's ConstraintLayout aspect ratio comes from computeSizeKey over the images,
        // using an empty list when there are none. Writing the params back through the
        // layoutParams setter makes the view lay itself out again with the new ratio.
        val layoutParams = binding.imagePlayerView.layoutParams as ConstraintLayout.LayoutParams
        val images = base?.images.orEmpty()
        val sizeKey = ImagesPlayerView.computeSizeKey(images)
        layoutParams.dimensionRatio = sizeKey
        binding.imagePlayerView.layoutParams = layoutParams
        binding.footerView.setContent {
            Column(modifier = Modifier.fillMaxWidth()) {
                PostTimelineFooter(
                    data = footerData,
                    onVote = { direction ->
                        postId?.let {
                            // Votes from this row are always tagged with the TIMELINE display
                            // mode.
                            actions.onVote(direction, it, PostDisplayMode.TIMELINE)
                        }
                    },
                    onAction = { action ->
                        when (action) {
                            PostAction.MOD -> {
                                DimoCommunity.analytics?.trackEvent(
                                    AnalyticsEvent.CLICK_TIMELINE_MOD.eventName,
                                    null
                                )
                                // Opens the ModeratorDropdownMenu composed in the moderateMenu
                                // slot; its onDismissRequest sets this back to false.
                                menuVisible = true
                            }
                            PostAction.SHARE -> postId?.let {
                                // Share and comment act only when the post has an id; other footer
                                // actions are ignored by the else branch.
                                actions.onShare(it)
                            }
                            PostAction.COMMENT -> postId?.let {
                                // The comment click is tracked before the comment action is
                                // called.
                                DimoCommunity.analytics?.trackEvent(
                                    AnalyticsEvent.CLICK_COMMENT.eventName,
                                    null
                                )
                                actions.onCommentClick(it)
                            }
                            else -> {}
                        }
                    },
                    moderateMenu = {
                        ModeratorDropdownMenu(
                            expanded = menuVisible,
                            onDismissRequest = { menuVisible = false },
                            target = base,
                            menuType = TimelineTargetType.POST,
                            onClickMenu = { menu, item -> actions.onTimelineItemClick(menu, item) }
                        )
                    },
                    modifier = Modifier.height(dimensionResource(id = R.dimen.post_bottom_menu_height))
                )
                // Composed only for the current user's own AI post.
                if (isOwnAiPost) {
                    // True only when the artwork has a styleId and the post has a first image, the
                    // same inputs LOCK_STYLE needs. The value is passed as isLoading.
                    val canLockStyle = base?.extra?.aiArtwork?.styleId != null &&
                        base?.images?.getOrNull(0) != null
                    // A missing artwork or flag counts as false, so the copy-params option is
                    // hidden.
                    val canCopyParams = base?.extra?.aiArtwork?.isCopyParamsEnabled ?: false
                    AIArtworkPostTimelineFooterViewV2(
                        isLoading = canLockStyle,
                        showCopyParams = canCopyParams,
                        onClick = { action ->
                            when (action) {
                                // Opens the post editor for this post's subdomo with a preset
                                // built from the artwork metadata and the post's visibility. It
                                // does nothing without a subdomoId, a post or artwork metadata.
                                ArtworkFooterAction.ONE_MORE_DRAWING -> {
                                    subdomoId?.let { sid ->
                                        base?.let { post ->
                                            post.extra?.aiArtwork?.let { meta ->
                                                DeepLinkRouter.openPostEditorById(ctx, sid, AIArtworkPreset.fromExtraWithVisibility(meta, post.visibility))
                                            }
                                        }
                                    }
                                }
                                // Like ONE_MORE_DRAWING, but the preset also takes the first
                                // image, and it does nothing when the post has no images.
                                ArtworkFooterAction.LOCK_STYLE -> {
                                    subdomoId?.let { sid ->
                                        base?.let { post ->
                                            post.extra?.aiArtwork?.let { meta ->
                                                post.images?.getOrNull(0)?.let { img ->
                                                    DeepLinkRouter.openPostEditorById(ctx, sid, AIArtworkPreset.fromExtraWithStyle(meta, img, post.visibility))
                                                }
                                            }
                                        }
                                    }
                                }
                                // Copies the artwork's paramsText through DimensionUtils.copyText;
                                // it needs no subdomo or post id.
                                ArtworkFooterAction.COPY_PARAMS -> {
                                    base?.extra?.aiArtwork?.let { meta ->
                                        DimensionUtils.copyText(ctx, meta.paramsText)
                                    }
                                }
                            }
                        },
                        modifier = Modifier
                            .height(36.dp)
                            .fillMaxWidth()
                    )
                }
                // The moderator footer is composed only when the caller passes isModerator as
                // true, and it shows the processStatus found above.
                if (isModerator) {
                    TimelineModFooterView(
                        processStatus,
                        null,
                        onClick = { action ->
                            when (action) {
                                ModAction.REMOVE -> {
                                    // Skips a post that is already removed. For example, with
                                    // processStatus REMOVED a tap on REMOVE sends nothing to the
                                    // listener.
                                    if (postId != null && processStatus != ModProcessStatus.REMOVED) {
                                        subdomoListener.onRemove(postId)
                                    }
                                }

                                ModAction.PASS -> {
                                    // In the same way, PASS is sent only when the post is not
                                    // already APPROVED.
                                    if (postId != null && processStatus != ModProcessStatus.APPROVED) {
                                        subdomoListener.onPass(postId)
                                    }
                                }
                                ModAction.TAG -> {
                                    // Tag and report have no status check; they only need a post
                                    // id.
                                    postId?.let { subdomoListener.onTag(it) }
                                }
                                ModAction.REPORT -> {
                                    postId?.let { subdomoListener.onReport(it) }
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }
            }
        }
    }
}
