/*
 * Renders a link post in a row backed by an ExposureComposeView, which also serves as the row's
 * exposure target. bindPost runs the base binding first and then replaces the Compose content with
 * LinkPostTimelineView. The view is wrapped in a full-width click modifier that forwards the post
 * id, type and trace to the listener.
 */
package com.talribex.community.post

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talribex.community.common.ExposureComposeView
import com.talribex.community.common.ExposureTarget
import com.talribex.community.common.PostTimelineViewHolder
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase

class LinkPostTimelineViewHolder(private val composeView: ExposureComposeView) :
    PostTimelineViewHolder(composeView), PostTimelineBinder {

    /**
     * Exposure is tracked on the same view that hosts the Compose content.
     */
    override fun getExposureTarget(): ExposureTarget = composeView

    override fun bindPost(
        base: PostTimelineBase?,
        listener: PostTimelineItemListener,
        isShowJoinActionButton: Boolean
    ) {
        // Runs before setContent so the base binding is complete before the Compose tree is
        // rebuilt.
        super.bindPost(base, listener, isShowJoinActionButton)

        composeView.setContent {
            // remember keeps the same interaction source across recompositions of this content.
            val clickInteractionSource = remember {
                MutableInteractionSource()
            }
            // A click with no ripple calls onPostLongClicked. A null base reports nothing, and
            // trace is null unless base is a PostTimeline.
            val longClickModifier: Modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = clickInteractionSource,
                    indication = null,
                    onClick = {
                        listener.onPostLongClicked(
                            base?.postId ?: return@clickable,
                            base.postType,
                            (base as? PostTimeline)?.trace,
                        )
                    },
                )

            LinkPostTimelineView(
                base,
                false,
                listener,
                isShowJoinActionButton,
                false,
                true,
                modifier = longClickModifier
            )
        }
    }
}
