/*
 * Renders a text post in a RecyclerView row that also reports exposure. A bind first runs the
 * parent holder's bindPost, then composes TextPostTimelineView into the same ExposureComposeView
 * with the post and listener. A tap on the row, with no ripple shown, sends postId, postType and
 * any PostTimeline trace to onPostLongClicked.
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

class TextPostTimelineViewHolder(private val composeView: ExposureComposeView) : PostTimelineViewHolder(composeView), PostTimelineBinder {
  override fun bindPost(
    base: PostTimelineBase?,
    listener: PostDetailActions,
    isPostPage: Boolean,
  ) {
    // The parent binding runs before setContent, so it always handles the post before the new
    // composition replaces the old one.
    super.bindPost(base, listener, isPostPage)
    composeView.setContent {
      TextPostTimelineView(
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
          // If base or its postId is null, the tap is ignored.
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

  /**
   * The view that draws the post is also the view watched for exposure.
   */
  override fun getExposureTarget(): ExposureTarget = composeView
}
