/*
 * Home recommendation feed screen built on the shared timeline fragment, mainly adding
 * recommendation analytics on top of the base behaviour. The share, vote and detail callbacks
 * first run the base implementation and then report a click, like/unlike or share event tagged
 * with the home recommend scene, while post exposure is reported directly. The chosen sort type is
 * read from TimelineSortCache.recommendSort when the view is created and written back on pause. Ad
 * identifiers are supplied only while an upsell is needed, and a full-size empty-state view is
 * added to the root on creation.
 */
package com.talribex.community.timeline

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.cache.PostTimelineCache
import com.talribex.community.cache.TimelineSortCache
import com.talribex.community.cache.TimelineSortCacheData
import com.talribex.community.model.PostType
import com.talribex.community.model.RecEventBizID
import com.talribex.community.model.RecEventScene
import com.talribex.community.model.RecEventType
import com.talribex.community.popMenu.CompactFeedSortType
import com.talribex.community.popMenu.SortType
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.share.PostShareAction
import com.talribex.community.share.SharePlatform
import com.talribex.dip.ad.FeedCategory
import java.util.Date
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class PopularTimelineFragment : BaseTimelineFragment<PostTimeline, PopularTimelinePresenter, RecyclerView.ViewHolder, TimelineAdapter<PostTimeline>>() {
    companion object {
        const val TAG = "PopularTimeline"
    }

    override lateinit var emptyView: View

    /**
     * Fixed to HOME_RECOMMEND, the same scene that every analytics call below also passes
     * explicitly.
     */
    override val recEventScene: RecEventScene? get() {
        return RecEventScene.HOME_RECOMMEND
    }

    /**
     * Feed ads are requested only while an upsell is needed; otherwise this returns null.
     */
    override fun getAdSourceId(): String? {
        return if (DimoCommunity.getInstance().isUpsellNeeded) {
            "feed-recommend"
        } else {
            null
        }
    }

    override fun getPopMenuItems(): List<CompactFeedSortType> {
        return listOf(CompactFeedSortType.RECOMMEND, CompactFeedSortType.HOT)
    }

    /**
     * Uses the same upsell gate, and also yields null when no user provider is available, because
     * the call goes through a safe call.
     */
    override fun getSubdomoId(): String? {
        return if (DimoCommunity.getInstance().isUpsellNeeded) {
            DimoCommunity.getUserProvider()?.getAdUnitId(FeedCategory.popular)
        } else {
            null
        }
    }

    /**
     * Reports an EXPOSE event rather than CLICK, since clicks are reported from openPostDetail,
     * and logs it at verbose level. It does not call the base implementation.
     */
    override fun onPostClicked(
        postId: String,
        postType: PostType,
        trace: AIRecTrace?
    ) {
        DimoCommunity.getAnalyticsProvider()?.trackRecEvent(
            trace, postId, postType, null,
            RecEventType.EXPOSE,
            "1",
            RecEventBizID.RECOMMEND,
            RecEventScene.HOME_RECOMMEND
        )
        Log.v(TAG, "exposure post: $postId, postType: ${postType.name}")
    }

    /**
     * Only CREATE_IMAGE is reported here as a SHARE, while platform shares are reported in
     * onPlatformSelected. Nothing is sent if no post is selected or the post is no longer in the
     * adapter.
     */
    override fun onShareItemSelected(type: PostShareAction) {
        super.onShareItemSelected(type)
        val postId = selectedPostId ?: return
        val post = pager.findPostById(postId) ?: return
        when (type) {
            PostShareAction.CREATE_IMAGE -> {
                DimoCommunity.getAnalyticsProvider()?.trackRecEvent(
                    post.trace, postId, post.postType, null,
                    RecEventType.SHARE,
                    "1",
                    RecEventBizID.RECOMMEND,
                    RecEventScene.HOME_RECOMMEND
                )
            }

            else -> Unit
        }
    }


    /**
     * Pins the most recent post from the shared cache to the adapter, if there is one.
     */
    override fun restoreCachedTimeline() {
        val latestPost = PostTimelineCache.latestPost ?: return
        pager.setPinnedPost(latestPost)
    }

    /**
     * RECOMMEND is reloaded here with append set and scrolling requested, keeping the cached top
     * sort type. Every other sort type is handled by the base class.
     */
    override fun onSortTypeSelected(sortType: SortType) {
        if (sortType == CompactFeedSortType.RECOMMEND) {
            loadTimeline(
                append = true,
                sortCacheData = TimelineSortCacheData(
                    sortType,
                    sortTypeCache.topSortType
                ),
                shouldScroll = true
            )
        } else {
            super.onSortTypeSelected(sortType)
        }
    }

    /**
     * The base runs first, and the event is sent only if the post is still in the adapter. For
     * example, a downvote from the image viewer sends UNLIKE with CONTENT_DETAIL, while clearing a
     * vote (NONE) sends nothing.
     */
    override fun onVote(
        direction: VoteDirection,
        postId: String,
        source: PostDisplayMode,
        updatePost: ((PostTimelineBase) -> Unit)?
    ) {
        super.onVote(direction, postId, source, updatePost)
        val post = pager.findPostById(postId) ?: return

        val action = when (direction) {
            VoteDirection.UPVOTE -> {
                RecEventType.LIKE
            }

            VoteDirection.DOWNVOTE -> {
                RecEventType.UNLIKE
            }

            VoteDirection.NONE -> return
        }
        val bizID = when (source) {
            PostDisplayMode.TIMELINE -> RecEventBizID.RECOMMEND
            PostDisplayMode.IMAGE_VIEWER -> RecEventBizID.CONTENT_DETAIL
        }

        DimoCommunity.getAnalyticsProvider()?.trackRecEvent(
            post.trace, postId, post.postType, null,
            action,
            "1",
            bizID,
            RecEventScene.HOME_RECOMMEND
        )
    }

    override fun openPostDetail(postId: String, postType: PostType, trace: AIRecTrace?) {
        super.openPostDetail(postId, postType, trace)
        // Skips the CLICK event when the fragment is no longer attached after the base call.
        if (!isAdded) return
        DimoCommunity.getAnalyticsProvider()?.trackRecEvent(
            trace, postId, postType, null,
            RecEventType.CLICK,
            "1",
            RecEventBizID.RECOMMEND,
            RecEventScene.HOME_RECOMMEND
        )
    }

    override val presenter = PopularTimelinePresenter()

    /**
     * Gives code outside the fragment access to the same presenter instance.
     */
    fun getDataSource(): PopularTimelinePresenter {
        return presenter
    }

    /**
     * adapter and pager are the same TimelineAdapter, so the base class and this fragment work on
     * one list.
     */
    override val adapter: TimelineAdapter<PostTimeline> get() = pager

    private val pager = TimelineAdapter<PostTimeline>(this)


    @JvmName("storeEmptyView") fun setEmptyView(emptyView: View) {
        this@PopularTimelineFragment.emptyView = emptyView
    }

    fun getEmptyStateView(): View {
        return emptyView
    }

    /**
     * The publish time comes from the first post and the ID from the last post. Each is null when
     * the adapter returns no such post.
     */
    override fun getLatestPublishAt(): Date? {
        return pager.getFirstPost()?.publishAt
    }

    override fun getLatestPostId(): String? {
        return pager.getLastPost()?.postId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Loaded right after super.onCreateView and saved back in onPause, so the sort choice
        // survives view recreation.
        sortTypeCache = TimelineSortCache.recommendSort

        // The this. prefix is needed because the local rootView returned by super shadows the
        // property, and the empty view is added to the property's view.
        val root = this.rootView
        // Inflated without attaching so it can be added below with explicit match-parent sizes.
        val emptyView = layoutInflater.inflate(
            R.layout.empty_found_community, root, false
        )
        setEmptyView(emptyView)
        // The empty view fills the root container. It stays hidden until the empty state is shown.
        root.addView(getEmptyStateView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        getEmptyStateView().isVisible = false
        val backButton = emptyView.findViewById<View>(R.id.empty_found_community_button)
        backButton.setDebouncedClickListener {
            // Clicks on the empty-state button are consumed without any action
        }
        // Sent every time the view is created, not once per fragment.
        DimoCommunity.getAnalyticsProvider()?.trackEvent(
            AnalyticsEvent.VIEW_HOME_RECOMMEND.eventName, null
        )

        pager.setHighlighted(true)
        return rootView
    }

    /**
     * A share to any platform counts as a SHARE event after the base handling, provided the
     * selected post is still in the adapter.
     */
    override fun onPlatformSelected(platform: SharePlatform) {
        super.onPlatformSelected(platform)
        val postId = selectedPostId ?: return
        val post = pager.findPostById(postId) ?: return
        DimoCommunity.getAnalyticsProvider()?.trackRecEvent(
            post.trace, postId, post.postType, null,
            RecEventType.SHARE,
            "1",
            RecEventBizID.RECOMMEND,
            RecEventScene.HOME_RECOMMEND
        )
    }

    override fun onPause() {
        super.onPause()
        // Writes the current sort type back so the next onCreateView starts from it.
        TimelineSortCache.recommendSort = sortTypeCache

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so the base views exist, and reserves a 36 dp top offset for the
        // segment layout.
        showMenu(
            topOffset = DimensionUtils.dpToPx(36)
        )
    }

    /**
     * Does nothing when the fragment has no context. Otherwise it hands the refresh, header, list
     * and loading views to ScrollDirectionAnimator, with topOffset as the top padding.
     */
    private fun showMenu(topOffset: Int) {
        val ctx = context ?: return
        ScrollDirectionAnimator.setupSegmentLayout(
            ctx,
            this,
            refreshLayout = refreshLayout,
            headerView = refreshHeaderView,
            recyclerView = recyclerView,
            loadingView = timelineLoadingView,
            topPadding = topOffset
        )
    }
}
