/*
 * Renders one timeline post inside a recycled ComposeView row, rebuilding the composition on every
 * onPostAction call. Moderation choices from the post view are routed by action to the subdomo
 * listener, rule tag picks go to onRuleSelected, and a tap on the row is reported as a long click.
 * No state is kept between binds; every callback closes over the latest arguments.
 */
package com.talribex.community.timeline

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.communityDetail.SubdomoDetailListener
import com.talribex.community.managerCenter.ModAction
import com.talribex.community.post.PostTimelineActionListener
import com.talribex.community.post.PostTimelineItemListener
import com.talribex.community.post.SubdomoTextPostTimelineView
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase

class PostTimelineViewHolder(private val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView),  PostTimelineActionListener {

  override fun onPostAction(
    base: PostTimelineBase?,
    subdomoId: String?,
    listener: PostTimelineItemListener,
    isSelfPost: Boolean,
    subdomoListener: SubdomoDetailListener,
  ) {
    // Maps TAG, REMOVE, PASS and REPORT to the matching subdomoListener call with the post id; any
    // other ModAction is ignored.
    val onSubdomoAction: (ModAction, String) -> Unit = { action, postId ->
      when (action) {
        ModAction.TAG -> {
          subdomoListener.onTag(postId)
        }
        ModAction.REMOVE -> {
          subdomoListener.onRemove(postId)
        }
        ModAction.PASS -> {
          subdomoListener.onPass(postId)
        }
        ModAction.REPORT -> {
          subdomoListener.onReport(postId)
        }
        else -> {
        }
      }
    }
    // Calling setContent again on a recycled holder replaces the previous composition, so the row
    // shows only the latest bound post.
    composeView.setContent {
      SubdomoTextPostTimelineView(
        base = base,
        listener,
        onClickMod = onSubdomoAction,
        false,
        true,
        showFooter = isSelfPost,
        subdomoId = subdomoId,
        modifier = Modifier
          .fillMaxWidth()
          .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {
              base?.postId?.let {
                // Runs only when base and its postId are non-null; trace is passed only when base
                // is a PostTimeline, otherwise null.
                listener.onPostLongClicked(it, base.postType, (base as? PostTimeline)?.trace)
              }
            }
          ),
        onClickTagItem = { rule ->
          base?.postId?.let { postId -> subdomoListener.onRuleSelected(rule, postId) }
        }
      )
    }
  }
}
