/*
 * Binds one image post in a timeline list to a layout that has two Compose hosts (header and
 * footer) around an image player view. bindPost first lets the superclass bind the post, then
 * reads ids and AI-artwork extras from the post once. It builds click lambdas that capture those
 * values and hands them to the Compose header and footer. It then switches between a generation
 * placeholder and the image player, binds the images and sets the player's aspect ratio. menuOpen
 * is Compose state shared by the footer's MOD action, which opens the moderator menu, and the
 * menu's dismiss callback, which closes it.
 */
package com.talribex.community.post.detail.imageViewHolder

import android.view.View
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
import com.talribex.community.common.copyText
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.common.ExposureTarget
import com.talribex.community.common.PostTimelineViewHolder
import com.talribex.community.common.copyText
import platform.DimensionUtils
import com.talribex.community.common.findNavController
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.post.AIArtworkGenerateStatusNoCompletionView
import com.talribex.community.post.ArtworkFooterAction
import com.talribex.community.post.AIArtworkPostTimelineFooterViewV2
import com.talribex.community.post.ImagesPlayerView
import com.talribex.community.post.PostAction
import com.talribex.community.post.PostDetailActions
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.post.PostHeaderAction
import com.talribex.community.post.PostTimelineBinder
import com.talribex.community.post.PostTimelineFooter
import com.talribex.community.post.PostTimelineHeaderData
import com.talribex.community.post.PostTimelineHeaderView
import com.talribex.community.post.buildHeaderData
import com.talribex.community.post.isOwnedAiPost
import com.talribex.community.post.toVoteState
import com.talribex.community.service.model.AIArtworkGenerateStatusOut
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.timeline.ModeratorDropdownMenu
import com.talribex.community.timeline.PostTitleIndentTextV2
import com.talribex.community.timeline.TimelineTargetType
import app.ui.binding2.ImagePostTimelineViewHolderBinding
import sh.tyy.tycore.common.setDebouncedClickListener

class ImagePostTimelineViewHolderVB(
    private val binding: ImagePostTimelineViewHolderBinding
) : PostTimelineViewHolder(binding.root), PostTimelineBinder {

    /**
     * Snapshot state kept on the holder rather than inside a composition, so the footer content
     * set in each bind reads and writes the same value. Changing it recomposes only the moderator
     * dropdown's expanded flag.
     */
    private var menuOpen by mutableStateOf(false)

    /**
     * Every id and flag is copied into a local before any lambda is built, so the callbacks act on
     * the post of this bind. A null post gives default header data, an empty image list and
     * callbacks that do nothing.
     */
    override fun bindPost(data: PostTimelineBase?, listener: PostDetailActions, showMoreMenu: Boolean) {
        super.bindPost(data, listener, showMoreMenu)

        val aiArtwork = data?.extra?.aiArtwork
        val postId = data?.postId
        val userId = data?.user?.uid
        val subdomoId = data?.subdomo?.id
        val isJoined = data?.subdomo?.joined

        // Resolve image data for header/footer binding
        val firstImage = data?.images?.firstOrNull()
        val styleId = aiArtwork?.styleId
        // Needs both a style id and a first image. An artwork with a styleId but a post with no
        // images gives false.
        val shouldShowLockStyle = styleId != null && firstImage != null
        // A missing artwork or a null flag both give false.
        val shouldShowCopyParams = aiArtwork?.isCopyParamsEnabled ?: false
        val context = binding.root.context

        // Determine owned AI Post
        val isOwned = isOwnedAiPost(data)

        // Falls back to a default-constructed header data when the post is null.
        val headerData = data?.let {
            it.buildHeaderData(showMoreMenu)
        } ?: PostTimelineHeaderData()

        val voteState = data?.toVoteState()
        // A vote is dropped if the post has no id, and it is always reported with TIMELINE display
        // mode.
        val onVote = { direction: com.talribex.community.service.model.VoteDirection ->
            if (postId != null) {
                listener.onVote(direction, postId, PostDisplayMode.TIMELINE)
            }
        }
        val onAction = { action: PostAction ->
            when (action) {
                PostAction.MOD -> {
                    DimoCommunity.getTracker()?.trackEvent(AnalyticsEvent.CLICK_TIMELINE_MOD.eventName, null)
                    // Only flips the state; the ModeratorDropdownMenu inside the footer expands on
                    // the next recomposition.
                    menuOpen = true
                }

                PostAction.SHARE -> {
                    if (postId != null) {
                        listener.onShare(postId)
                    }
                }

                PostAction.COMMENT -> {
                    if (postId != null) {
                        DimoCommunity.getTracker()?.trackEvent(AnalyticsEvent.CLICK_COMMENT.eventName, null)
                        listener.onCommentClick(postId)
                    }
                }

                else -> {}
            }
        }

        val onFooterAction = { action: ArtworkFooterAction ->
            when (action) {
                ArtworkFooterAction.ONE_MORE_DRAWING -> {
                    // A non-null aiArtwork can only come from a non-null data, which is why data!!
                    // below cannot be reached with null. The preset carries the artwork settings
                    // and the post's visibility into the editor.
                    if (subdomoId != null && aiArtwork != null) {
                        DeepLinkRouter.openPostEditorById(
                            context,
                            subdomoId,
                            AIArtworkPreset.fromExtraWithVisibility(aiArtwork, data!!.visibility)
                        )
                    }
                }

                ArtworkFooterAction.LOCK_STYLE -> {
                    // Same as ONE_MORE_DRAWING, but the preset is also built from the first image,
                    // so a post with no images does nothing.
                    if (subdomoId != null && aiArtwork != null && firstImage != null) {
                        DeepLinkRouter.openPostEditorById(
                            context,
                            subdomoId,
                            AIArtworkPreset.fromExtraWithStyle(aiArtwork, firstImage, data!!.visibility)
                        )
                    }
                }

                ArtworkFooterAction.COPY_PARAMS -> {
                    if (aiArtwork != null) {
                        // Puts the artwork's paramsText on the clipboard using the context of the
                        // root view.
                        DimensionUtils.copyText(context, aiArtwork.paramsText)
                    }
                }
            }
        }

        val onHeaderAction = { action: PostHeaderAction ->
            when (action) {
                PostHeaderAction.VISIBILITY -> {
                    if (postId != null) {
                        listener.onUserClicked(postId)
                    }
                }

                PostHeaderAction.USER -> {
                    if (userId != null) {
                        DeepLinkRouter.showUserSummaryForView(
                            view = itemView,
                            uid = userId
                        )
                    }
                }

                PostHeaderAction.SUBDOMO -> {
                    if (subdomoId != null) {
                        // If no NavController is found for the item view, the tap is ignored.
                        itemView.findNavController()?.let { navController ->
                            navController.navigateToCommunityDetail(subdomoId)
                        }
                    }
                }

                PostHeaderAction.JOIN -> {
                    // All three values are required, and the current joined flag is passed on to
                    // the listener.
                    if (postId != null && subdomoId != null && isJoined != null) {
                        listener.onPostAction(postId, subdomoId, isJoined)
                    }
                }

                PostHeaderAction.MORE -> {
                    DimoCommunity.getTracker()?.trackEvent(AnalyticsEvent.CLICK_TIMELINE_MORE_MENU.eventName, null)
                    if (postId != null) {
                        listener.onSubdomoClicked(postId)
                    }
                }
            }
        }

        // Item click
        itemView.setDebouncedClickListener {
            // The trace is only available on PostTimeline; other post types send null.
            if (data != null && data.postId != null) {
                listener.onPostLongClicked(data.postId, data.postType, (data as? PostTimeline)?.trace)
            }
        }

        // Header
        val allSubdomoIdList = DimoCommunity.requireInstance().getAllSubdomoIds()
        // True only when the post's subdomo is among the app's known subdomo ids, the post is a
        // PostTimeline with generateInfo, and that info's status is not COMPLETION. For example, a
        // post in a known subdomo whose status is anything other than COMPLETION shows a 231dp
        // placeholder in the header, and the image player is hidden.
        val shouldNotCompletionShow = subdomoId != null && allSubdomoIdList.contains(subdomoId) && (data as? PostTimeline)?.generateInfo != null && data.generateInfo?.status != AIArtworkGenerateStatusOut.COMPLETION

        // setContent replaces whatever the previous bind composed in this host, so a recycled
        // holder shows only the current post.
        binding.headerView.setContent {
            Column(modifier = Modifier.fillMaxWidth()) {
                PostTimelineHeaderView(
                    data = headerData,
                    hideMore = false,
                    onClick = onHeaderAction,
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                )

                PostTitleIndentTextV2(
                    text = data?.title,
                    expanded = true,
                    selectable = false
                )

                // The smart cast from the check above lets data.generateInfo be read here without
                // a cast.
                if (shouldNotCompletionShow) {
                    AIArtworkGenerateStatusNoCompletionView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(231.dp),
                        info = data.generateInfo
                    )
                }
            }
        }

        // Mirrors the placeholder decision, so the placeholder and the image player are never both
        // visible.
        binding.imagePlayerView.visibility = if (shouldNotCompletionShow) {View.GONE} else {View.VISIBLE}

        // Footer
        binding.footerView.setContent {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The height comes from a dimension resource so that it matches the bottom menu
                // height defined in the resources.
                PostTimelineFooter(
                    data = voteState,
                    onVote = onVote,
                    onAction = onAction,
                    modifier = Modifier.height(
                        dimensionResource(
                            R.dimen.post_bottom_menu_height
                        )
                    ),
                    showCount = true,
                    moderateMenu = {
                        ModeratorDropdownMenu(
                            expanded = menuOpen,
                            onDismissRequest = { menuOpen = false },
                            target = data,
                            menuType = TimelineTargetType.POST,
                            onClickMenu = { menuInfo, tData ->
                                listener.onTimelineItemClick(menuInfo, tData)
                            }
                        )
                    }
                )
                // The extra artwork action row is composed only for posts that isOwnedAiPost
                // accepts.
                if (isOwned) {
                    AIArtworkPostTimelineFooterViewV2(
                        isLoading = shouldShowLockStyle,
                        showCopyParams = shouldShowCopyParams,
                        onClick = onFooterAction,
                        modifier = Modifier
                            .height(36.dp)
                            .fillMaxWidth(),
                    )
                }
            }
        }

        // Images
        val images = data?.images ?: emptyList()
        // The key is computed from the full image list, including when that list is empty, and is
        // applied below as the ConstraintLayout dimension ratio.
        val sizeKey = ImagesPlayerView.computeSizeKey(images)
        // Image-level comment taps come back with post id, image index and subdomo id, and they
        // are forwarded to the listener unchanged.
        binding.imagePlayerView.bindPost(
            data,
            listener
        ) { targetPostId: String, imageIndex: Int, targetSubdomoId: String ->
            listener.onCommentClicked(targetPostId, imageIndex, targetSubdomoId)
        }
        // The cast requires the player's parent to be a ConstraintLayout. Assigning layoutParams
        // again makes the view request a new layout, so the new ratio takes effect.
        val params = binding.imagePlayerView.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = sizeKey
        binding.imagePlayerView.layoutParams = params
    }

    /**
     * The root view of the binding is returned as the exposure target for this list item.
     */
    override fun getExposureTarget(): ExposureTarget {
        return binding.root
    }
}
