/*
 * Shows the community tab's timeline of posts from followed subdomos. The fragment gives the base
 * timeline its presenter, adapter, feed id and header title, then adds a hidden empty view and the
 * sort pop menu. The sort choice is read from TimelineSortCache.followingSort when the view is
 * created and written back in onPause, so it outlives the view. On start, an EMPTY load state
 * triggers a reset and reload. A cached latest post is pinned only if its subdomo is joined.
 */
package com.talribex.community.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.cache.PostTimelineCache
import com.talribex.community.cache.TimelineSortCache
import com.talribex.community.model.PostType
import com.talribex.community.navigateToDiscoverSubdomo
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.PostTimeline
import com.talribex.dip.ad.FeedCategory
import java.util.Date
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * 社区tab里的关注圈子的帖子
 */
class FollowingTimelineFragment: BaseTimelineFragment<PostTimeline, FollowingTimelinePresenter, RecyclerView.ViewHolder, TimelineAdapter<PostTimeline>>() {

  // 视图
  override lateinit var emptyView: View

  override val presenter = FollowingTimelinePresenter()
  override val adapter = TimelineAdapter<PostTimeline>(this)
  /**
   * The newest publish time comes from the adapter's first post, while the latest post id comes
   * from its last post; each is null whenever the adapter returns no post.
   */
  override fun getLatestPublishAt(): Date? = adapter.getFirstPost()?.publishAt
  override fun getLatestPostId(): String? = adapter.getLastPost()?.postId

  /**
   * 获取标题(广告设置的标题)
   */
  override fun getHeaderTitle(): String? = if (DimoCommunity.instance.isStarted) {
    // Before DimoCommunity has started no title is looked up; after that the title is the user
    // provider's title for the following category, or null when there is no provider.
    val provider = DimoCommunity.userProvider
    provider?.getFeedTitle(FeedCategory.following)
  } else {
    null
  }
  /**
   * The feed id is the fixed string only after DimoCommunity has started, and null before.
   */
  override fun getFeedId(): String? = if (DimoCommunity.instance.isStarted) "feed-following" else null
  override fun getPopMenuItems() = PopularSortType.values().toList()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = super.onCreateView(inflater, container, savedInstanceState)

    // 缓存排序方式
    sortTypeCache = TimelineSortCache.followingSort

    // 添加空视图
    emptyView = layoutInflater.inflate(R.layout.empty_found_community, rootView, false)
    // The empty view covers the whole root. It stays hidden until shown.
    rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    emptyView.visibility = View.GONE
    // 系统推荐为你关注
    val emptyViewButton = emptyView.findViewById<View>(R.id.empty_found_community_button)
    // The debounced button opens the discover-subdomo screen through this fragment's nav
    // controller.
    emptyViewButton.setDebouncedClickListener {
      val navController = findNavController()
      navController?.navigateToDiscoverSubdomo()
    }

    // 跟踪
    DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.VIEW_HOME_FOLLOWING.eventName, null)

    return view
  }

  override fun onPause() {
    super.onPause()
    // 缓存排序方式
    TimelineSortCache.followingSort = sortTypeCache
  }

  override fun onStart() {
    super.onStart()
    // Every start while the list is in the EMPTY state resets and reloads the feed; any other
    // state keeps the posts already loaded.
    if (stateManager.state == LoadState.EMPTY) {
      resetAndReload()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // 添加排序下拉框
    showPopMenu(DimensionUtils.dpToPx(36))
  }

  private fun showPopMenu(offset: Int) {
    // Without an attached context the menu setup is skipped; otherwise the offset, 36 dp converted
    // to pixels, is passed to ScrollDirectionAnimator together with the refresh, list and loading
    // views.
    val context = context ?: return
    ScrollDirectionAnimator.setupSegmentLayout(context, this, refreshLayout, refreshHeaderView, recyclerView, timelineLoadingView, offset)
  }

  /**
   * Post clicks are ignored in this feed.
   */
  override fun onPostClicked(postId: String, postType: PostType, trace: AIRecTrace?) {
  }

  /**
   * 恢复缓存的帖子
   */
  override fun restoreCachedTimeline() {
    val post = PostTimelineCache.latestPost
    // No post is pinned when the cache is empty or the cached post's subdomo is not joined, so a
    // post from an unjoined subdomo never appears at the top of this feed.
    if (post == null || !post.subdomo.joined) {
      return
    }
    adapter.setPinnedPost(post)
  }

}
