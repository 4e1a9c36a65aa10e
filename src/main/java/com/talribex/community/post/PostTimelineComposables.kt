/*
 * Composes a text post for the timeline by handing header, body and footer rendering to
 * SubdomoTimelineViewWrapper. It supplies only the body content: the description and first image,
 * or nothing when both are absent. A preview renders it from sample data.
 */
package com.talribex.community.post

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.talribex.community.common.PreviewData
import com.talribex.community.managerCenter.ModAction
import com.talribex.community.service.model.PostTimelineBase

@Composable
fun SubdomoTextPostTimelineView(
    base: PostTimelineBase?,
    actions: PostDetailActions?,
    onClickMod: (ModAction, String) -> Unit,
    showHeader: Boolean,
    showBody: Boolean,
    showFooter: Boolean,
    subdomoId: String?,
    modifier: Modifier = Modifier,
    onClickTagItem: (String) -> Unit
) {
    val desc = base?.description
    // Content is hidden when there is neither text nor an image to show
    val isHide = desc.isNullOrEmpty() && base?.images?.firstOrNull() == null
    SubdomoTimelineViewWrapper(
        base,
        actions,
        onClickMod,
        showHeader,
        showBody,
        showFooter,
        subdomoId,
        modifier = modifier,
        onClickTagItem = onClickTagItem
    ) {
        // For example, a null description with one image still shows content with a null title,
        // while an empty description and an empty image list leave the wrapper's body slot empty.
        if (!isHide) {
            val images = base?.images
            TextPostTimelineContentViewV2(
                title = desc,
                imageUri = images?.firstOrNull()?.url
            )
        }
    }
}

@Preview
@Composable
private fun PreviewSubdomoTextPostTimelineView() {
    // Null actions, a null subdomoId and no-op callbacks are enough for the preview, since only
    // rendering is exercised.
    SubdomoTextPostTimelineView(
        base = PreviewData.PostTimelinePreviews.textTimeline,
        actions = null,
        onClickMod = { _, _ -> },
        showHeader = true,
        showBody = true,
        showFooter = true,
        subdomoId = null,
        onClickTagItem = {}
    )
}
