/*
 * After a failed vote, resets the post's vote to the stored direction, or to NONE when that is
 * null. It then passes the post to the optional onSuccess callback, refreshes its row and shows a
 * network error toast.
 */
package com.talribex.community.timeline

import com.talribex.community.R
import com.talribex.community.post.detail.commentDetail.applyVoteDirection
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.uikit.ToastBuilder

class VoteFailureCallback(private val base: PostTimelineBase,private val direction: VoteDirection?,private val fragment: BaseTimelineFragment<*, *, *, *>,private val onSuccess: ((PostTimelineBase)->Unit)?):()->Unit {
    override fun invoke() {
        base.applyVoteDirection(direction ?: VoteDirection.NONE)
        this.onSuccess?.invoke(base)
        // Refreshes only that row with a Unit payload, or the whole list when the post id has no
        // position.
        fragment.adapter.findPositionByPostId(base.postId)?.let { index ->
            fragment.adapter.notifyItemChanged(index,Unit)
        }?:fragment.adapter.notifyDataSetChanged()
        fragment.showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
    }
}
