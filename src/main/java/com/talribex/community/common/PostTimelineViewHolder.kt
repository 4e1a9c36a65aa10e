/*
 * Base view holder that, on every bind, sets its exposure target to report a post through
 * listener.onPostClicked. The report happens once more than half of the post in each direction
 * stays visible for over a second.
 */
package com.talribex.community.common

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.model.PostType
import com.talribex.community.post.PostTimelineItemListener
import com.talribex.community.post.PostTimelineBinder
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase

abstract class PostTimelineViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), PostTimelineBinder {

    abstract fun getExposureTarget(): ExposureTarget

    /**
     * Subclasses must call super so the target is reconfigured, and a recycled holder replaces the
     * previous post's callback.
     */
    @CallSuper
    override fun bindPost(
        base: PostTimelineBase?,
        listener: PostTimelineItemListener,
        isFeed: Boolean
    ) {
        val postId = base?.postId
        val postType = base?.postType
        getExposureTarget().apply {
            setShowRatio(0.5f)
            setTimeLimit(1000)
            setExposureCallback(
                PostExposureCallback(postId, postType, listener, base)
            )
        }
    }

    class PostExposureCallback(
        val postId: String?,
        val postType: PostType?,
        val listener: PostTimelineItemListener,
        val base: PostTimelineBase?,
    ) : ExposureListener {
        /**
         * Skips posts without an id or type. The trace is passed only when base is a PostTimeline;
         * otherwise it is null.
         */
        override fun onExposed() {
            if (postId == null || postType == null) {
                return
            }
            listener.onPostClicked(
                postId,
                postType,
                aiRecTrace = (base as? PostTimeline)?.trace
            )
        }
    }
}
