/*
 * Lays out an image-grid post inside the shared post wrapper, passing the header, footer and menu
 * flags and the actions through unchanged. The grid's aspect ratio is computed from the image list
 * before the wrapper body runs.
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
import com.talribex.community.service.model.PostTimelineBase

@Preview
@Composable
private fun PreviewImagePostTimelineView() {
    ImagePostTimelineView(PreviewData.PostTimelinePreviews.imageTimeline, expanded = false, actions = null, true, true, true)
}

@Composable
fun ImagePostTimelineView(
    post: PostTimelineBase?,
    expanded: Boolean,
    actions: PostDetailActions?,
    showHeader: Boolean,
    showFooter: Boolean,
    showMenu: Boolean,
    modifier: Modifier = Modifier
) {
    val gridSize = ImagesPlayerView.computeGridSize(post?.images ?: listOf())
    // aspectRatio reads this as width over height, so a grid size of (3, 2) gives 1.5 and the
    // player is two-thirds as tall as it is wide.
    val ratio = gridSize.first / gridSize.second.toFloat()

    PostTimelineViewWrapper(
        post,
        expanded,
        actions,
        showHeader,
        showFooter,
        showMenu,
        modifier = modifier
    ) {
        // A null post or an empty image list returns from the body lambda only, not from
        // ImagePostTimelineView.
        if (post?.images.isNullOrEmpty()) {
            return@PostTimelineViewWrapper
        }

        ImagesPlayerViewV2(
            Modifier
                .fillMaxWidth()
                .aspectRatio(ratio)
                .padding(top = 12.dp),
            base = post,
            listener = actions,
            onClickAIParams = { postId: String, imageIndex: Int, subdomoId: String ->
                actions?.onCommentClicked(postId, imageIndex, subdomoId)
            }
        )
    }
}
