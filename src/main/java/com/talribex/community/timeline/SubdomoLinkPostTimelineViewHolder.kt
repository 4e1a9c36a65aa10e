/*
 * Binds one post row in a RecyclerView whose item view is a ComposeView. Each onPostAction call
 * replaces that view's content with a SubdomoLinkPostTimelineView for the given timeline.
 * Moderation menu choices go to the matching SubdomoDetailListener method, a tap on the row is
 * passed to the item listener, and picking a rule tag forwards that rule with the post id. The
 * holder keeps only the ComposeView, so every bind must supply all listeners again.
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
import com.talribex.community.post.SubdomoLinkPostTimelineView
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase

class SubdomoLinkPostTimelineViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView),
    PostTimelineActionListener {
    /**
     * showSubdomoInTitle is passed on as showReactPost while showSubdomo is always true, and
     * subdomoID is shown as the label.
     */
    override fun onPostAction(
        timeline: PostTimelineBase?,
        subdomoID: String?,
        onPostTimelineActionTaken: PostTimelineItemListener,
        showSubdomoInTitle: Boolean,
        onModAction: SubdomoDetailListener
    ) {
        composeView.setContent {
            // A local function, so it can be passed as the reference ::modAction; each ModAction
            // goes to the listener method of the same name with the post id.
            fun modAction(ac: ModAction, postID: String) {
                when (ac) {
                    ModAction.REMOVE -> {
                        onModAction.onRemove(postID)
                    }

                    ModAction.REPORT -> {
                        onModAction.onReport(postID)
                    }

                    ModAction.PASS -> {
                        onModAction.onPass(postID)
                    }

                    ModAction.TAG -> {
                        onModAction.onTag(postID)
                    }
                }

            }
            // remember keeps one interaction source across recompositions, and with indication =
            // null the row shows no ripple when tapped.
            val interactionSource = remember {
                MutableInteractionSource()
            }
            SubdomoLinkPostTimelineView(
                post = timeline,
                actions = onPostTimelineActionTaken,
                onClickMod = ::modAction,
                false,
                showSubdomo = true,
                showReactPost = showSubdomoInTitle,
                label = subdomoID,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // A tap does nothing when the timeline or its postId is null.
                        timeline?.postId?.let {
                            // A plain tap is reported through onPostLongClicked, and trace is
                            // present only when the timeline is a PostTimeline; other subtypes
                            // send null.
                            onPostTimelineActionTaken.onPostLongClicked(
                                it, timeline.postType
                                , (timeline as? PostTimeline)?.trace
                            )
                        }

                    },
                onClickTagItem = { rule ->
                    timeline?.postId?.let {
                        // Runs only when a post id exists, pairing the selected rule with that id.
                        onModAction.onRuleSelected(rule, it)
                    }
                }
            )
        }
    }
}
