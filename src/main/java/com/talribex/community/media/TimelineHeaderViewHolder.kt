/*
 * Hosts the timeline header in a ComposeView. It renders the selected view mode and category and
 * forwards view-mode button and category taps to a TimelineSelectionListener.
 */
package com.talribex.community.media

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.TimelineViewMode

class TimelineHeaderViewHolder(val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView) {

    fun bind(
        selectedTimelineViewMode: TimelineViewMode,
        selectedPostCategory: PostCategory,
        listener: TimelineSelectionListener
    ) {
        // Each bind replaces the Compose content, so the header shows the values passed in by the
        // latest bind.
        composeView.setContent {
            UserPostsMediaHeaderView(
                selectedTimelineViewMode = selectedTimelineViewMode,
                selectedPostCategory = selectedPostCategory,
                onClickTimelineViewModeButton = {
                    listener.onViewModeSelected(it)
                },
                onClickPostCategoryItem = {
                    listener.onCategorySelected(it)
                }
            )
        }
    }
}
