/*
 * Binds a timeline row whose content is drawn with Compose and connects its clicks to the timeline
 * and subdomo listeners. Each onPostAction call replaces the ComposeView content, so the view
 * holder shows whichever post was passed most recently. Moderation choices from the view go
 * through a local mapping to subdomoListener. Tag taps are forwarded together with the post id,
 * and a tap on the row goes to the item listener.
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
import com.talribex.community.post.SubdomoImagePostTimelineView
import com.talribex.community.post.PostTimelineActionListener
import com.talribex.community.post.PostTimelineItemListener
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase

internal class SubdomoImagePostTimelineViewHolder(private val composeView: ComposeView):RecyclerView.ViewHolder(composeView), PostTimelineActionListener {
    override fun onPostAction(
        post: PostTimelineBase?,
        currentSubdomo: String?,
        listener: PostTimelineItemListener,
        isMod: Boolean,
        subdomoListener: SubdomoDetailListener
    ) {
        // Only REMOVE, PASS, REPORT and TAG reach subdomoListener; any other ModAction is silently
        // ignored.
        val manageAction : (ModAction, String) -> Unit = { actionType,postId ->
            when (actionType) {
                ModAction.REMOVE -> subdomoListener.onRemove(postId)
                ModAction.PASS -> subdomoListener.onPass(postId)
                ModAction.REPORT -> subdomoListener.onReport(postId)
                ModAction.TAG -> subdomoListener.onTag(postId)
                else -> {}
            }
        }
        composeView.setContent {
            val clickableModifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        post?.postId?.let {
                            // A tap on the row shows no ripple because indication is null. It
                            // reports the post id, the post type and the trace, where the trace is
                            // null unless the post is a PostTimeline. Nothing fires when the post
                            // or its id is null.
                            listener.onPostLongClicked(it, post.postType, (post as? PostTimeline)?.trace)
                        }
                    }
                )

            // The mod menu stays hidden and tags are always shown, while the footer appears only
            // when isMod is true.
            SubdomoImagePostTimelineView(post = post,
                detailActions = listener,
                onClickMod = manageAction,
                onClickTagItem = { rule ->
                    post?.postId?.let { subdomoListener.onRuleSelected(rule, it) }
                },
                showModMenu = false,
                showTags = true,
                showFooter = isMod,
                subdomoName = currentSubdomo,
                modifier = clickableModifier
                )
        }
    }
}
