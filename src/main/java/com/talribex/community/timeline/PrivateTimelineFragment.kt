/*
 * Plugs a SimpleTimelineFetcher and a TimelineAdapter into BaseTimelineFragment and lays its own
 * empty view over the base layout. Paging is bounded by the adapter's first post's publish time,
 * and no cached post is restored.
 */
package com.talribex.community.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.model.PostType
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.PostTimeline
import java.util.Date

/**
 * The Me tab's list of the user's private posts (newest first, no sort row); PrivateSelfEmptyView
 * when there are none.
 */
class PrivateTimelineFragment : BaseTimelineFragment<PostTimeline, SimpleTimelineFetcher, RecyclerView.ViewHolder, TimelineAdapter<PostTimeline>>() {

    override lateinit var emptyView: View
    override val presenter = SimpleTimelineFetcher()
    override val adapter = TimelineAdapter<PostTimeline>(this, false)

    override fun getLatestPublishAt(): Date? = adapter.getFirstPost()?.publishAt
    override fun getLatestPostId(): String? = adapter.getLastPost()?.postId
    /**
     * Every PopularSortType value is offered in the sort picker.
     */
    override fun getPopMenuItems() = PopularSortType.values().toList()
    override fun restoreCachedTimeline() {}
    override fun onPostClicked(postId: String, postType: PostType, aiRecTrace: AIRecTrace?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // super must run first because it creates the binding and sets rootView, which the empty
        // view is added to.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        emptyView = PrivateSelfEmptyView(inflater.context)
        rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Hidden at first; the base class's state switcher shows it once a load leaves the adapter
        // with no items.
        emptyView.visibility = View.GONE
        return view
    }
}
