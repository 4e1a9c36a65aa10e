package com.talribex.community.post

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talribex.community.managerCenter.ManagementPostTimelineListener
import com.talribex.community.service.model.PostTimelineBase

/** A text post in the moderators' lists: the moderator frame around the text body, as ModImagePostTimelineView does for images. */
@Composable
fun ModTextPostTimelineView(
    timeline: PostTimelineBase?,
    onPostActionListener: ManagementPostTimelineListener?,
    showSubdomoAvatar: Boolean,
    showModerator: Boolean,
    showStatusHint: Boolean,
    showCounter: Boolean,
    modifier: Modifier = Modifier,
) {
    ModPostTimelineViewWrapper(
        timeline, onPostActionListener, showSubdomoAvatar, showModerator, showStatusHint, showCounter, modifier,
    ) {
        // A post with neither description nor image has no body.
        if (!timeline?.description.isNullOrEmpty() || timeline?.images?.firstOrNull() != null) {
            TextPostTimelineContentViewV2(title = timeline?.description, imageUri = timeline?.images?.firstOrNull()?.url)
        }
    }
}
