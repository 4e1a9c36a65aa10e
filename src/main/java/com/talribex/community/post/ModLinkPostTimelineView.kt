/*
 * Shows a link post inside the moderator post frame. The frame takes every flag and the modifier
 * unchanged, and the body is a link preview with padding; tapping it starts DomoWebActivity with
 * the post's link as a string.
 */
package com.talribex.community.post

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.talribex.community.managerCenter.ManagementPostTimelineListener
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.url.LinkPreviewView
import com.talribex.community.web.DomoWebActivity

/** A link post in the moderators' lists: the moderator frame around the link preview, as ModImagePostTimelineView does for images. */
@Composable
fun ModLinkPostTimelineView(
    base: PostTimelineBase?,
    listener: ManagementPostTimelineListener?,
    showHeader: Boolean,
    showFooter: Boolean,
    showAvatar: Boolean,
    showTimestamp: Boolean,
    modifier: Modifier = Modifier,
) {
    // The trailing lambda is the body slot that the wrapper places inside its frame.
    ModPostTimelineViewWrapper(
        base, listener, showHeader, showFooter, showAvatar, showTimestamp, modifier,
    ) {
        // The context is read here, in composable scope, because the click lambda below is not
        // composable and cannot read LocalContext.
        val context = LocalContext.current
        LinkPreviewView(
            base?.link,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 12.dp)
                .clickable {
                    context.startActivity(DomoWebActivity.createIntent(context, base?.link.toString()))
                }
        )
    }
}
