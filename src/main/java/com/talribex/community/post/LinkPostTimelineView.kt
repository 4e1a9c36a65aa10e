/*
 * Renders a link post as a timeline item. It hands the post and every display flag to the shared
 * wrapper, which draws the surrounding item, and supplies only the link preview card as the
 * wrapper's content. Tapping the card opens the post's link in the in-app web activity.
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
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.url.LinkPreviewView
import com.talribex.community.web.DomoWebActivity

@Composable
fun LinkPostTimelineView(
    post: PostTimelineBase?,
    expanded: Boolean,
    actions: PostTimelineItemListener?,
    showFooter: Boolean,
    showMenu: Boolean,
    showLink: Boolean,
    modifier: Modifier = Modifier
) {
    PostTimelineViewWrapper(
        post, expanded, actions, showFooter,
        showMenu, showLink, modifier
    ) {
        // The context is read here during composition because the click lambda below runs outside
        // composition and cannot read composition locals itself.
        val context = LocalContext.current

        LinkPreviewView(
            post?.link,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 12.dp)
                .clickable {
                    // Opens the linked page in the in-app web activity
                    context.startActivity(
                        DomoWebActivity.createIntent(
                            context,
                            post?.link.toString()
                        )
                    )
                }
        )
    }
}

@Composable
@Preview
private fun PreviewLinkPostTimelineView() {
    // Previews with no actions listener and with the footer, menu and link all shown.
    LinkPostTimelineView(
        PreviewData.PostTimelinePreviews.linkTimeline,
        expanded = false,
        null,
        true,
        true,
        true
    )
}
