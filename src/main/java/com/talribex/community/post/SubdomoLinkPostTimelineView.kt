/*
 * Shows a link post in a subdomo timeline. SubdomoTimelineViewWrapper lays out the shared post
 * frame, and this function supplies only the body: a link preview that opens the link in
 * DomoWebActivity when tapped. A private preview renders it with sample data.
 */
package com.talribex.community.post

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.common.PreviewData
import com.talribex.community.managerCenter.ModAction
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.url.LinkPreviewView
import com.talribex.community.web.DomoWebActivity

@Composable
fun SubdomoLinkPostTimelineView(
    post: PostTimelineBase?,
    actions: PostTimelineItemListener?,
    onClickMod: (ModAction, String) -> Unit,
    isPreview: Boolean,
    showSubdomo: Boolean,
    showReactPost: Boolean,
    label: String?,
    modifier: Modifier = Modifier,
    onClickTagItem: (String) -> Unit,
) {
    // Each parameter is passed to the wrapper under the wrapper's own name: isPreview becomes
    // isTitleExpandable, showSubdomo becomes isTitleCollapsed, showReactPost becomes
    // showModFooter, and label becomes currentSubdomoId. The trailing lambda is the body content.
    SubdomoTimelineViewWrapper(
        post = post,
        actions = actions,
        onClickMod = onClickMod,
        isTitleExpandable = isPreview,
        isTitleCollapsed = showSubdomo,
        showModFooter = showReactPost,
        currentSubdomoId = label,
        modifier = modifier,
        onClickTagItem = onClickTagItem,
    ) {
        // The context is read during composition, because the click lambda runs later, outside
        // composition, where LocalContext.current cannot be read.
        val context = LocalContext.current
        // When post is null, null is passed as the link.
        LinkPreviewView(
            post?.link,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 12.dp)
                .clickable {
                    // Opens the linked page in the in-app web view
                    DomoWebActivity.createIntent(
                        context,
                        post?.link.toString(),
                    ).also {
                        context.startActivity(it)
                    }
                }
        )
    }
}

@Preview
@Composable
private fun PreviewSubdomoLinkPostTimelineView() {
    // The preview uses sample link data, no item listener and no-op callbacks.
    SubdomoLinkPostTimelineView(
        post = PreviewData.PostTimelinePreviews.linkTimeline,
        actions = null,
        onClickMod = { _, _ -> },
        isPreview = true,
        showSubdomo = true,
        showReactPost = true,
        label = null,
        onClickTagItem = { },
    )
}
