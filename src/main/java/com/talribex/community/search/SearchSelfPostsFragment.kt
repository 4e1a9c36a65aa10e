/*
 * Ties a search box to a one-page results pager over the user's own posts. The outer fragment owns
 * a SearchTimelinePresenter and the last query. Each text change goes to the presenter's
 * scheduleSearch, and the task it builds calls search on the UI thread. search writes the keyword
 * onto the presenter, then either lets the pager create its only page or refreshes that page. The
 * page, ResultsFragment, reads the same presenter through its parent, so the keyword is written
 * first.
 */
package com.talribex.community.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.binding2.EmptyNotJoinCommunityBinding
import app.ui.binding2.SearchSelfPostsFragmentBinding
import com.talribex.community.R
import com.talribex.community.model.PostType
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.timeline.BaseTimelineFragment
import com.talribex.community.timeline.SearchTimelinePresenter
import com.talribex.community.timeline.TimelineAdapter
import java.util.Date
import java.util.TimerTask

/**
 * Search of the user's own posts (search_self_posts_navigation, from the Me tab's search menu):
 * what is typed in the search view lists the matching posts in the pager below, once typing pauses
 * for half a second.
 */
class SearchSelfPostsFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; a search that arrives while there is no
     * view returns early.
     */
    private var binding: SearchSelfPostsFragmentBinding? = null
    /**
     * Made in onCreate, so it outlives the view; ResultsFragment reaches it through its parent.
     */
    private lateinit var presenter: SearchTimelinePresenter

    /** The last query searched; the pager holds the results page once there is one. */
    private var query: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SearchTimelinePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SearchSelfPostsFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.cancelButton.setOnClickListener { findNavController().popBackStack() }
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = ResultsPagerAdapter()
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = true

            override fun onQueryTextChange(newText: String): Boolean {
                // Passes the presenter the text, 500, and a factory that builds a TimerTask for
                // that text.
                presenter.scheduleSearch(newText, 500) { text ->
                    object : TimerTask() {
                        override fun run() {
                            // Posted to the UI thread because search touches views; once the
                            // fragment is detached, activity is null and the search is dropped.
                            activity?.runOnUiThread { search(text) }
                        }
                    }
                }
                return true
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        // Runs when the fragment is destroyed rather than when only its view is, since the
        // presenter lives as long as the fragment.
        presenter.stopSearch()
        super.onDestroy()
    }

    /** Lists the posts matching [text]: the first search adds the results page, later ones reload it. */
    private fun search(text: String) {
        val binding = binding ?: return
        // Set before the page is created or refreshed, since ResultsFragment reads the keyword
        // from this presenter.
        presenter.keyword = text
        // Example: the query is empty and "cat" arrives, so first is true and query becomes "cat".
        // The notify then makes getItemCount return 1, which creates the page. When "cats"
        // follows, first is false and the existing page is refreshed.
        val first = query.isEmpty()
        query = text
        if (first) {
            binding.viewPager.adapter?.notifyDataSetChanged()
        } else {
            (childFragmentManager.fragments.firstOrNull { it is ResultsFragment } as? ResultsFragment)?.onRefresh()
        }
    }

    /**
     * Inner so the count reads the outer query; built on this fragment, so its page lives in
     * childFragmentManager, where search finds it.
     */
    private inner class ResultsPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = if (query.isEmpty()) 0 else 1

        override fun createFragment(position: Int): Fragment = ResultsFragment()
    }

    /** The matching posts, read through the search screen's presenter (its keyword). */
    class ResultsFragment : BaseTimelineFragment<PostTimeline, SearchTimelinePresenter, RecyclerView.ViewHolder, TimelineAdapter<PostTimeline>>() {
        /**
         * Fetched from the parent on each access; outside a SearchSelfPostsFragment,
         * requireParentFragment or the cast throws.
         */
        override val presenter: SearchTimelinePresenter
            get() = (requireParentFragment() as SearchSelfPostsFragment).presenter
        override val adapter = TimelineAdapter<PostTimeline>(this, false)
        override lateinit var emptyView: View

        override fun getLatestPublishAt(): Date? = adapter.getFirstPost()?.publishAt
        /**
         * The publish time comes from the first post but the id from the last post; each is null
         * when the adapter returns no post.
         */
        override fun getLatestPostId(): String? = adapter.getLastPost()?.postId
        override fun getPopMenuItems() = PopularSortType.values().toList()
        override fun restoreCachedTimeline() {}
        override fun onPostClicked(postId: String, postType: PostType, aiRecTrace: AIRecTrace?) {}

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // super runs first because it supplies rootView. The empty view takes rootView's
            // layout params without being attached by the inflater, is then added full size, and
            // starts hidden.
            val view = super.onCreateView(inflater, container, savedInstanceState)
            emptyView = EmptyNotJoinCommunityBinding.inflate(inflater, rootView, false).apply {
                joinCommunityButton.visibility = View.GONE
                emptyText.text = getString(R.string.domo_not_find_content)
            }.root
            rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            emptyView.visibility = View.GONE
            return view
        }
    }
}
