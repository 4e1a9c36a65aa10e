/*
 * Renders an image post in a RecyclerView row by composing ImagePostTimelineView into the holder's
 * ComposeView on each bind. A tap anywhere on the row, with no ripple shown, sends the post id,
 * the post type and, when the post is a PostTimeline, its trace to the listener's
 * onPostLongClicked.
 */
package com.talribex.community.post

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase

class ImagePostTimelineViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView), PostTimelineBinder {
  override fun bindPost(
    base: PostTimelineBase?,
    listener: PostDetailActions,
    isPostPage: Boolean,
  ) {
    // Each bind replaces the whole composition, so a recycled holder shows only the latest post.
    composeView.setContent {
      ImagePostTimelineView(
        base,
        false,
        listener,
        isPostPage,
        false,
        true,
        Modifier.fillMaxWidth().clickable(
          interactionSource = remember { MutableInteractionSource() },
          indication = null,
        ) {
          // If base or its postId is null, the tap does nothing.
          if (base != null) {
            base.postId?.let {
              listener.onPostLongClicked(
                postId = it,
                postType = base.postType,
                aiRecTrace = (base as? PostTimeline)?.trace
              )
            }
          }
        }
      )
    }
  }
}
