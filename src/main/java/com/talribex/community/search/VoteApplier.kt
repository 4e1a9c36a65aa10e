/*
 * Applies a vote direction to a post, using NONE when the direction is null. It then passes the
 * post to the optional callback, refreshes the post in the adapter and shows the network error
 * toast.
 */
package com.talribex.community.search

import com.talribex.community.R
import com.talribex.community.post.detail.commentDetail.applyVoteDirection
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.uikit.ToastBuilder

internal class VoteApplier(
    private val timeline: PostTimeline,
    private val direction: VoteDirection?,
    private val fragment: DomoSearchCollectionFragment,
    private val callback: ((PostTimelineBase) -> Unit)?,
) : () -> Unit {
  override operator fun invoke() {
    // For example, a null direction leaves the post with VoteDirection.NONE applied.
    timeline.applyVoteDirection(direction ?: VoteDirection.NONE)
    // The callback gets the same timeline object that was just modified, after the vote is
    // applied.
    callback?.invoke(timeline)
    fragment.postsAdapter.notifyPostChanged(timeline.postId)
    fragment.showStyledToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
  }
}
