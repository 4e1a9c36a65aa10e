package com.talribex.community.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.R
import com.talribex.community.model.PostType
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.usercenter.UserCenter
import java.util.Date

/**
 * The Me tab's list of the user's published posts (newest first, no sort row); empty_user_detail_timeline
 * when there are none.
 */
class PublishTimelineFragment : BaseTimelineFragment<PostTimeline, TimelineFetcher, RecyclerView.ViewHolder, TimelineAdapter<PostTimeline>>() {

    override lateinit var emptyView: View
    override val presenter = TimelineFetcher()
    override val adapter = TimelineAdapter<PostTimeline>(this, false)

    override fun getLatestPublishAt(): Date? = adapter.getFirstPost()?.publishAt
    override fun getLatestPostId(): String? = adapter.getLastPost()?.postId
    override fun getPopMenuItems() = PopularSortType.values().toList()
    override fun restoreCachedTimeline() {}
    override fun onPostClicked(postId: String, postType: PostType, aiRecTrace: AIRecTrace?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fetcher pages the posts of the user given by newInstance, else of the signed-in user.
        presenter.page = arguments?.takeIf { it.containsKey(ARG_USER_ID) }?.getInt(ARG_USER_ID)
            ?: UserCenter.getInstance().user?.uid
        val view = super.onCreateView(inflater, container, savedInstanceState)
        emptyView = layoutInflater.inflate(R.layout.empty_user_detail_timeline, rootView, false)
        rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView.visibility = View.GONE
        return view
    }

    companion object {
        private const val ARG_USER_ID = "user_id"

        /** A user's published posts (the user detail page's publish tab). */
        fun newInstance(userId: Int) = PublishTimelineFragment().apply {
            arguments = Bundle().apply { putInt(ARG_USER_ID, userId) }
        }
    }
}
