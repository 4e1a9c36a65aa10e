/*
 * Binds a moderator-view text post row in a RecyclerView by replacing the held ComposeView's
 * content with ModTextPostTimelineView on each bind call. The whole row is clickable and sends
 * taps with the post id to the management listener. The same listener is also handed to the view
 * for its own actions.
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

class ModTextPostTimelineViewHolder(
    private val composeView: ComposeView
): RecyclerView.ViewHolder(composeView), PostTimelineBindable {

    override fun bind(
        timeline: ModPostTimeline?,
        listener: ManagementPostTimelineListener,
        showSubdomoAvatar: Boolean,
        showStatus: Boolean,
        showCounter: Boolean
    ) {
        // setContent replaces any earlier composition, so a recycled holder shows only the latest
        // timeline.
        composeView.setContent {
            val interactionSource = remember { MutableInteractionSource() }

            // Clicks show no ripple because indication is null. A tap is forwarded only when both
            // the timeline and its postId are non-null.
            val modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { timeline?.postId?.let { listener.onPostClicked(it)  } }
                )

            // showSubdomoAvatar is passed as false and showModerator as true whatever the bind
            // arguments say, while showStatus and showCounter pass through unchanged.
            ModTextPostTimelineView(
                timeline = timeline,
                onPostActionListener = listener,
                showSubdomoAvatar = false,
                showModerator = true,
                showStatusHint = showStatus,
                showCounter = showCounter,
                modifier = modifier
            )
        }
    }
}
