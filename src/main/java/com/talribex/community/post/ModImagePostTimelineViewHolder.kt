/*
 * Binds a moderation image post into a RecyclerView row by replacing the row's ComposeView content
 * on each bind. The same listener is handed to the view and also handles a tap on the whole item,
 * which reports the post id.
 */
package com.talribex.community.post

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.managerCenter.ManagementPostTimelineListener
import com.talribex.community.service.model.ModPostTimeline

class ModImagePostTimelineViewHolder(private val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView),
    PostTimelineBindable {

    override fun bind(
        timeline: ModPostTimeline?,
        listener: ManagementPostTimelineListener,
        isExpanded: Boolean,
        showFooter: Boolean,
        showMenu: Boolean
    ) {
        composeView.setContent {
            val modifier = Modifier.fillMaxWidth()
            // The remember call keeps one interaction source across recompositions of this
            // content, and passing it with a null indication means a tap draws no ripple.
            val interactionSource = remember { MutableInteractionSource() }

            // A tap does nothing when the timeline or its postId is null.
            ModImagePostTimelineView(
                timeline, listener, false, true, showFooter,
                showMenu,
                modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) { timeline?.postId?.let { listener.onPostClicked(it) } }
            )
        }
    }
}
