/*
 * Renders an image post inside the shared timeline wrapper and adds an image player only when the
 * post has images. The player's height comes from an aspect ratio derived from the images' grid
 * size, and its callbacks go to the optional detail actions. A preview renders sample data with
 * every flag on.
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
import com.talribex.community.managerCenter.ModAction
import com.talribex.community.service.model.PostTimelineBase

@Composable
fun SubdomoImagePostTimelineView(
    post: PostTimelineBase?,
    detailActions: PostDetailActions?,
    onClickMod: (ModAction, String) -> Unit,
    onClickTagItem: (String) -> Unit,
    showModMenu: Boolean,
    showTags: Boolean,
    showFooter: Boolean,
    subdomoName: String?,
    modifier: Modifier = Modifier
) {
    val images = post?.images ?: emptyList()
    val gridSize = ImagesPlayerView.computeGridSize(images)
    // The pair's first value acts as width and its second as height, so a 3 by 2 grid gives 1.5
    // and the player is 1.5 times as wide as it is tall.
    val aspectRatio = gridSize.first.toFloat() / gridSize.second.toFloat()

    // The flags are passed on under other names: showModMenu becomes isTitleExpandable, showTags
    // becomes isTitleCollapsed, and subdomoName becomes currentSubdomoId.
    SubdomoTimelineViewWrapper(
        post = post,
        actions = detailActions,
        onClickMod = onClickMod,
        isTitleExpandable = showModMenu,
        isTitleCollapsed = showTags,
        showModFooter = showFooter,
        currentSubdomoId = subdomoName,
        modifier = modifier,
        onClickTagItem = onClickTagItem,
        content = {
            if (!post?.images.isNullOrEmpty()) {
                ImagesPlayerViewV2(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(aspectRatio)
                        .padding(top = 12.dp),
                    base = post,
                    listener = detailActions,
                    onClickAIParams = { postId, index, subdomoId ->
                        detailActions?.onCommentClicked(postId, index, subdomoId)
                    },
                )
            }
        }
    )
}

@Preview
@Composable
private fun PreviewSubdomoImagePostTimelineView() {
    SubdomoImagePostTimelineView(
        post = PreviewData.PostTimelinePreviews.imageTimeline,
        detailActions = null,
        onClickMod = { _: ModAction, _: String -> },
        onClickTagItem = { _: String -> },
        showModMenu = true,
        showTags = true,
        showFooter = true,
        subdomoName = null,
    )
}
