/*
 * Draws the post at an index of a mixed item list as an ItemView. A single-click modifier opens
 * the post, and the vote and user-click handlers are bound to the same controller.
 */
package com.talribex.community.createPost.aiArtwork.model

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.PostTimeline

class PostItemContent(
    private val posts: List<Any?>,
    private val controller: AIArtworkController?
) {

    @Composable
    fun LazyStaggeredGridItemScope.renderPostItem(
        index: Int
    ) {
        // The unchecked cast throws if the item at this index is not a PostTimeline, so this must
        // only be called for indexes that hold posts.
        val timeline = posts[index] as PostTimeline
        val modifier = Modifier.domoSingleClickable(
            onClick = PostClickHandler(controller, timeline)
        )
        ItemView(
            modifier,
            timeline,
            PostVoteHandler(controller, timeline)::onVote,
            UserClickHandler(controller)::onUserClick
        )
    }
}
