/*
 * A RecyclerView holder that wraps one ComposeView and, on every bind, replaces its content with
 * ModLinkPostTimelineView for the given timeline. A click anywhere on the item opens the post
 * through the listener.
 */
package com.talribex.community.post

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.managerCenter.ManagementPostTimelineListener
import com.talribex.community.service.model.ModPostTimeline

class ModLinkPostTimelineViewHolder(private val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView), PostTimelineBindable {

    /**
     * The showHeader argument is not used: the header is always hidden and the footer is always
     * shown.
     */
    override fun bind(
        timeline: ModPostTimeline?,
        listener: ManagementPostTimelineListener,
        showHeader: Boolean,
        showAvatar: Boolean,
        showTimestamp: Boolean
    ) {
        composeView.setContent {
            // remember keeps one interaction source across recompositions, and the null indication
            // means clicks show no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            ModLinkPostTimelineView(
                timeline, listener,
                showHeader = false, showFooter = true, showAvatar, showTimestamp,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(interactionSource, null) {
                        // If the timeline or its postId is null, the click does nothing.
                        timeline?.postId?.let { listener.onPostClicked(it) }
                    }
            )
        }
    }
}
