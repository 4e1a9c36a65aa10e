/*
 * Displays one image post as a row in a moderation timeline list. Each bind builds callbacks
 * around the post id and forwards user actions to the ManagementPostTimelineListener. It then
 * composes the header and title, binds and sizes the image player, and composes a footer with
 * votes, a moderator dropdown, and either moderation buttons or an action log. The Compose state
 * modPanelOpen is shared by the footer's MOD action, which opens the dropdown, and the dropdown's
 * dismiss request, which closes it.
 */
package com.talribex.community.post.detail.imageViewHolder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ImagePostTimelineViewHolderBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.findNavController
import com.talribex.community.managerCenter.ManagementPostTimelineListener
import com.talribex.community.managerCenter.ModAction
import com.talribex.community.managerCenter.TimelineModFooterView
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.post.ImagesPlayerView
import com.talribex.community.post.ModPostItemType
import com.talribex.community.post.ModPostTimelineHeaderData
import com.talribex.community.post.ModPostTimelineHeaderView
import com.talribex.community.post.ModPostTimelineModActionLogView
import com.talribex.community.post.PostAction
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.post.PostTimelineBindable
import com.talribex.community.post.PostTimelineFooterViewV2
import com.talribex.community.post.toModPostTimelineHeaderData
import com.talribex.community.post.toVoteState
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.timeline.ModeratorDropdownMenu
import com.talribex.community.timeline.ModerationAction
import com.talribex.community.timeline.PostTitleIndentTextV2
import com.talribex.community.timeline.TimelineTargetType
import sh.tyy.tycore.common.setDebouncedClickListener

class ImagePostTimelineViewHolder(private val binding: ImagePostTimelineViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root), PostTimelineBindable {

    /**
     * Compose state, so changing it recomposes the footer content that reads it; it belongs to the
     * holder rather than to the bound item, and bind never resets it.
     */
    private var modPanelOpen by mutableStateOf(false)

    override fun bind(
        timeline: ModPostTimeline?,
        listener: ManagementPostTimelineListener,
        isExpanded: Boolean,
        isCompact: Boolean,
        hideHeader: Boolean,
    ) {
        // Null when timeline is null; every id-dependent callback below runs inside itemId?.let,
        // so with no timeline those clicks do nothing.
        val itemId = timeline?.postId
        val subdomoId = timeline?.subdomo?.id
        val headerData = timeline?.toModPostTimelineHeaderData()
            ?: ModPostTimelineHeaderData()
        val footer = timeline?.toVoteState()
        // A missing status counts as UNPROCESSED, so a null timeline still shows the moderation
        // buttons and never the action log.
        val modStatusValue = timeline?.modStatus ?: ModProcessStatus.UNPROCESSED

        // The item is whatever the dropdown hands back; the dropdown below receives this timeline
        // as its target.
        val onTimelineMenuClick: (ModerationAction, PostTimelineBase?) -> Unit = { action, timelineItem ->
            listener.onTimelineItemClick(action, timelineItem)
        }

        val onVoteClick: (VoteDirection) -> Unit = { vote ->
            itemId?.let { id ->
                listener.onVote(vote, id, PostDisplayMode.TIMELINE)
            }
        }

        val onElementClick: (PostAction) -> Unit = { item ->
            when (item) {
                PostAction.COMMENT -> {
                    itemId?.let { id ->
                        DimoCommunity.recommendTracker?.trackEvent(
                            eventName = AnalyticsEvent.CLICK_COMMENT.eventName,
                            params = null,
                        )
                        listener.onCommentClick(id)
                    }
                }
                PostAction.SHARE -> itemId?.let { listener.onShare(it) }
                // MOD does not call the listener; it only records a tracking event and opens the
                // dropdown by setting modPanelOpen.
                PostAction.MOD -> {
                    DimoCommunity.recommendTracker?.trackEvent(
                        eventName = AnalyticsEvent.CLICK_TIMELINE_MOD.eventName,
                        params = null,
                    )
                    modPanelOpen = true
                }
                else -> Unit
            }
        }

        val onModActionClick: (ModAction) -> Unit = { action ->
            when (action) {
                // These guards use the status captured at bind time, so a REMOVED post never
                // triggers onRemove again and an APPROVED post never triggers onPass again.
                ModAction.REMOVE -> itemId?.let { if (modStatusValue != ModProcessStatus.REMOVED) listener.onRemove(it) }
                ModAction.PASS -> itemId?.let { if (modStatusValue != ModProcessStatus.APPROVED) listener.onPass(it) }
                ModAction.REPORT -> itemId?.let { listener.onReport(it) }
                ModAction.TAG -> itemId?.let { listener.onTag(it) }
                else -> Unit
            }
        }

        val onElementClickHeaderCallback: (ModPostItemType) -> Unit = { element ->
            when (element) {
                ModPostItemType.MORE -> itemId?.let { id -> listener.onMoreClick(id) }
                // The user summary is anchored to this row's itemView.
                ModPostItemType.USER -> {
                    timeline?.user?.let { user ->
                        DeepLinkRouter.showUserSummaryForView(
                            itemView,
                            user.uid,
                        )
                    }
                }
                ModPostItemType.SUBDOMO -> {
                    subdomoId?.let {
                        // If no nav controller is found, the safe call skips navigation without
                        // error.
                        binding.root.findNavController()?.apply {
                            navigateToCommunityDetail(it)
                        }
                    }
                }
                ModPostItemType.CHECKBOX -> itemId?.let { listener.onCheckboxClick(it) }
                ModPostItemType.VISIBILITY -> itemId?.let { listener.onVisibilityClick(it) }
                else -> Unit
            }
        }

        // A click on the whole row opens the post; the header and footer pass their own clicks to
        // the callbacks above instead.
        itemView.setDebouncedClickListener {
            itemId?.let { listener.onPostClicked(it) }
        }

        binding.headerView.apply {
            // Each bind calls setContent again, so the composition is rebuilt from this item's
            // header data and title.
            setContent {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ModPostTimelineHeaderView(
                        headerData, onElementClickHeaderCallback, !hideHeader, isCompact, modifier = Modifier.fillMaxWidth()
                    )
                    PostTitleIndentTextV2(
                        text = timeline?.title, expanded = isExpanded, selectable = false
                    )
                }
            }
        }

        val images = timeline?.images ?: emptyList()
        // The size key is computed from the same image list the player receives, with an empty
        // list when timeline is null, and is applied as the layout ratio below.
        val newSizeKey = ImagesPlayerView.computeSizeKey(images)
        // The lambda's subdomoId parameter shadows the outer value, so the removal reason is
        // forwarded with the ids that the player supplies.
        binding.imagePlayerView.bindPost(timeline, listener) { postId, reason, subdomoId ->
            listener.onRemoveReasonChosen(postId, reason, subdomoId)
        }

        // Size the player to the aspect ratio derived from the images
        val lp = binding.imagePlayerView.layoutParams as ConstraintLayout.LayoutParams
        // ConstraintLayout derives the player's height from this ratio, and reassigning
        // layoutParams makes the view lay out again with the new ratio.
        lp.dimensionRatio = newSizeKey
        binding.imagePlayerView.layoutParams = lp

        binding.footerView.setContent {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PostTimelineFooterViewV2(
                    footer,
                    onVoteClick,
                    onElementClick,
                    {
                        // Passed as a slot into the footer; it reads modPanelOpen, so it is shown
                        // or hidden on recomposition when the MOD action or the dismiss request
                        // changes that state.
                        ModeratorDropdownMenu(
                            expanded = modPanelOpen,
                            onDismissRequest = {  modPanelOpen = false },
                            target = timeline,
                            menuType = TimelineTargetType.POST,
                            onClickMenu = onTimelineMenuClick,
                        )
                    },
                    showModOrShare = true,
                    modifier = Modifier.height(height = dimensionResource(R.dimen.post_bottom_menu_height)),
                )

                // The moderation buttons appear only for unprocessed posts; the status argument is
                // therefore always UNPROCESSED here.
                if (modStatusValue == ModProcessStatus.UNPROCESSED) {
                    TimelineModFooterView(
                        modStatusValue,
                        null,
                        onModActionClick,
                        Modifier.fillMaxWidth(),
                    )
                }

                // This is the complement of the branch above whenever a timeline exists, so a
                // bound post shows either the buttons or the log, never both.
                if (modStatusValue != ModProcessStatus.UNPROCESSED && timeline != null) {
                    ModPostTimelineModActionLogView(post = timeline, listener = listener)
                }
            }
        }
    }
}
