/*
 * Shows an image post for moderation inside ModPostTimelineViewWrapper, with an image player sized
 * from the post's image grid. The wrapper takes the header, footer, avatar and timestamp flags,
 * and the player is only drawn when the post has images.
 */
package com.talribex.community.post

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.common.PreviewData
import com.talribex.community.managerCenter.ManagementPostTimelineListener
import com.talribex.community.service.model.PostTimelineBase

@Composable
fun ModImagePostTimelineView(
    base: PostTimelineBase?,
    listener: ManagementPostTimelineListener?,
    showHeader: Boolean,
    showFooter: Boolean,
    showAvatar: Boolean,
    showTimestamp: Boolean,
    modifier: Modifier = Modifier,
) {
    // A null base falls back to an empty list, so the grid size is still computed even when
    // nothing will be drawn.
    val gridSize = ImagesPlayerView.computeGridSize(base?.images ?: emptyList())
    // The aspect is the grid's first value divided by its second; for a grid of (2, 1) it is 2.0,
    // so the player is half as tall as it is wide.
    val aspect = gridSize.first.toFloat() / gridSize.second

    ModPostTimelineViewWrapper(
        base, listener, showHeader, showFooter, showAvatar, showTimestamp, modifier,
    ) {
        if (!base?.images.isNullOrEmpty()) {
            // AI-parameter clicks are passed on to onRemoveReasonChosen with the same three
            // arguments; with a null listener the click is dropped.
            ImagesPlayerViewV2(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspect)
                    .padding(top = 12.dp),
                base,
                listener,
                onClickAIParams = { postId, action, subdomoId ->
                    listener?.onRemoveReasonChosen(postId, action, subdomoId)
                }
            )
        }
    }
}

@Composable
@Preview
private fun PreviewModImagePostTimelineView() {
    // The preview has no listener, shows the avatar and hides the timestamp.
    ModImagePostTimelineView(PreviewData.PostTimelinePreviews.imageTimeline, null, showHeader = true, showFooter = true, true, false)
}
