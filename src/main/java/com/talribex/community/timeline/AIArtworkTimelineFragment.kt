/*
 * Shows the AI-artwork post timeline with an optional banner header and reports post interactions
 * to the recommendation tracker under the AI_ARTWORK scene. The presenter fetches pages and the
 * adapter holds both the posts and the header view. onViewCreated registers a local broadcast
 * receiver that calls refreshBanners whenever the activity manager's banner list changes, and
 * onDestroyView unregisters it. bannerView is only assigned in onViewCreated, so refreshBanners
 * and onMoreClicked depend on that having run. The sort type is read from TimelineSortCache in
 * onCreateView and written back in onPause.
 */
package com.talribex.community.timeline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.cache.PostTimelineCache
import com.talribex.community.cache.TimelineSortCache
import com.talribex.community.cache.TimelineSortCacheData
import com.talribex.community.manager.DomoActivityManager
import com.talribex.community.model.PostType
import com.talribex.community.model.RecEventBizID
import com.talribex.community.model.RecEventScene
import com.talribex.community.model.RecEventType
import com.talribex.community.popMenu.FeedSortType
import com.talribex.community.popMenu.SortType
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.AppEventBannerOut
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.share.PostShareAction
import com.talribex.community.share.SharePlatform
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import java.util.Date

class AIArtworkTimelineFragment :
    BaseTimelineFragment<
        PostTimeline,
        AIArtworkTimelinePresenter,
        RecyclerView.ViewHolder,
        TimelineAdapter<PostTimeline>>(),
    AppEventBannerView.BannerListener {

    override val presenter: AIArtworkTimelinePresenter = AIArtworkTimelinePresenter()

    private val stateHolder = TimelineAdapter<PostTimeline>(this)

    private lateinit var bannerView: AppEventBannerView

    /**
     * Reacts only to the banners-changed action; any other action, or a null intent, falls into
     * the empty branch and does nothing.
     */
    private val bannerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?,
        ) {
            when (intent?.action) {
                "domo.activity.manager.broadcast.banners.changed" -> {
                    refreshBanners()
                }

                else -> {}
            }
        }
    }

    /**
     * Pushes the activity manager's current home banners into bannerView and shows it as the
     * adapter header only while that list is non-empty. An empty list removes the header. The null
     * check keeps an already attached header from being reassigned.
     */
    private fun refreshBanners() {
        val datas: List<AppEventBannerOut> =
            DomoActivityManager
                .instance
                .homeBanners

        bannerView.setData(datas)

        if (datas.isEmpty()) {
            adapter.headerView = null
        } else {
            if (adapter.headerView == null) {
                adapter.headerView = bannerView
            }
        }
    }

    override lateinit var emptyView: View

    /**
     * Passes the refresh, header, list and loading views to ScrollDirectionAnimator together with
     * the header fill height. It returns without doing anything when the fragment has no context.
     * onViewCreated passes 36dp converted to pixels.
     */
    private fun requestTimeline(fillHeaderHeight: Int) {
        val context = context ?: return
        ScrollDirectionAnimator.setupSegmentLayout(
            context,
            this,
            refreshLayout,
            refreshHeaderView,
            recyclerView,
            timelineLoadingView,
            fillHeaderHeight,
        )
    }

    /**
     * Every FeedSortType value is offered in the sort menu.
     */
    override fun getPopMenuItems(): List<FeedSortType> = FeedSortType.values().toList()

    override fun onMoreClicked() {
        refreshBanners()
    }

    override val recEventScene: RecEventScene?
        get() = RecEventScene.AI_ARTWORK

    /**
     * Records an EXPOSE event for the post, with its trace and a fixed "1", and then logs it.
     */
    override fun onPostClicked(
        postId: String,
        postType: PostType,
        trace: AIRecTrace?,
    ) {
        // tracker
        DimoCommunity.getRecommendTracker()?.trackRecEvent(
            trace,
            postId,
            postType,
            null,
            RecEventType.EXPOSE,
            "1",
            RecEventBizID.RECOMMEND,
            RecEventScene.AI_ARTWORK,
        )

        Log.v("PopularTimeline", "exposure post: $postId, postType: ${postType.name}")
    }

    /**
     * A long press is tracked as a CLICK event, after the base handling and only while the
     * fragment is still added.
     */
    override fun onPostLongClicked(
        postId: String,
        postType: PostType,
        trace: AIRecTrace?,
    ) {
        super.onPostLongClicked(postId, postType, trace)

        if (!isAdded) {
            return
        }

        DimoCommunity.getRecommendTracker()?.trackRecEvent(
            trace,
            postId,
            postType,
            null,
            RecEventType.CLICK,
            "1",
            RecEventBizID.RECOMMEND,
            RecEventScene.AI_ARTWORK,
        )
    }

    /**
     * Runs the base vote handling first, then maps the vote to a tracker event: UPVOTE becomes
     * LIKE, DOWNVOTE becomes UNLIKE, and NONE returns with nothing tracked. The biz ID follows
     * where the vote came from, so a vote from IMAGE_VIEWER is tracked as CONTENT_DETAIL. The
     * trace and type come from the adapter's copy of the post, so a post not found in the adapter
     * is not tracked.
     */
    override fun onVote(
        direction: VoteDirection,
        postId: String,
        source: PostDisplayMode,
        callback: ((PostTimelineBase) -> Unit)?,
    ) {
        super.onVote(direction, postId, source, callback)
        val post = adapter.findPostById(postId) ?: return
        val eventType =
            when (direction) {
                VoteDirection.UPVOTE -> {
                    RecEventType.LIKE
                }

                VoteDirection.DOWNVOTE -> {
                    RecEventType.UNLIKE
                }

                VoteDirection.NONE -> return
            }

        val bizId =
            when (source) {
                PostDisplayMode.TIMELINE -> {
                    RecEventBizID.RECOMMEND
                }

                PostDisplayMode.IMAGE_VIEWER -> {
                    RecEventBizID.CONTENT_DETAIL
                }
            }

        DimoCommunity.getRecommendTracker()?.trackRecEvent(
            post.trace,
            postId,
            post.postType,
            null,
            eventType,
            "1",
            bizId,
            RecEventScene.AI_ARTWORK,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The cached sort is loaded here, before any loading, so the first load uses the sort from
        // the last time onPause ran.
        sortTypeCache = TimelineSortCache.topRecommendSort

        // The empty view is added to rootView at full size and starts hidden; its button pops the
        // navigation back stack.
        emptyView =
            layoutInflater.inflate(R.layout.empty_found_community, rootView, false)
        rootView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView.isVisible = false
        val button = emptyView.findViewById<View>(R.id.empty_found_community_button)
        button.setDebouncedClickListener {
            findNavController()?.popBackStack()
        }

        return view
    }

    /**
     * The receiver is unregistered before the base teardown; without a context this step is
     * skipped.
     */
    override fun onDestroyView() {
        // unregister broadcastReceiver
        context?.let {
            LocalBroadcastManager
                .getInstance(it)
                .unregisterReceiver(bannerReceiver)
        }

        super.onDestroyView()
    }

    val dataSource: AIArtworkTimelinePresenter
        get() = presenter

    override val adapter: TimelineAdapter<PostTimeline>
        get() = stateHolder

    /**
     * Newest publish time is taken from the first post in the adapter, or null when the list is
     * empty.
     */
    override fun getLatestPublishAt(): Date? = adapter.getFirstPost()?.publishAt

    override fun onPause() {
        super.onPause()
        // 缓存排序类型
        TimelineSortCache.topRecommendSort = sortTypeCache
    }

    /**
     * Whenever the fragment starts again with the last load having ended EMPTY, the timeline is
     * reset and reloaded.
     */
    override fun onStart() {
        super.onStart()
        if (stateManager.state == LoadState.EMPTY) {
            resetAndReload()
        }
    }

    /**
     * Every selection sets a fragment result under RESULT_SORT_TYPE_CHANGE with an empty bundle.
     * RECOMMEND reloads from the start (append = false), keeps the cached topSortType and scrolls;
     * any other sort goes to the base handling.
     */
    override fun onSortTypeSelected(sortType: SortType) {
        setFragmentResult(
            RESULT_SORT_TYPE_CHANGE,
            bundleOf(),
        )
        if (sortType == FeedSortType.RECOMMEND) {
            // Recommend sort reloads with the cached sort value
            loadTimeline(
                append = false,
                sortCacheData = TimelineSortCacheData(
                    sortType = sortType,
                    topSortType = sortTypeCache.topSortType,
                ),
                shouldScroll = true,
            )
        } else {
            super.onSortTypeSelected(sortType)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // register broadcastReceiver
        context?.let {
            LocalBroadcastManager
                .getInstance(it)
                .registerReceiver(
                    bannerReceiver,
                    IntentFilter("domo.activity.manager.broadcast.banners.changed"),
                )
        }

        // The banner view is built in code with this fragment as its listener. It is attached as
        // the header only if banners already exist; later changes arrive through the receiver.
        bannerView =
            AppEventBannerView(view.context).apply {
                setListener(this@AIArtworkTimelineFragment)
            }

        if (DomoActivityManager.instance.homeBanners.isNotEmpty()) {
            bannerView.setData(DomoActivityManager.instance.homeBanners)
            adapter.headerView = bannerView
        }

        requestTimeline(DimensionUtils.dpToPx(36))
    }

    /**
     * Returns the id of the last post in the adapter, or null when there are no posts.
     */
    override fun getLatestPostId(): String? {
        val lastPost = adapter.getLastPost()
        return lastPost?.postId
    }

    /**
     * This timeline supplies no ad source id and, below, no tag filter.
     */
    override fun getAdSourceId(): String? {
        return  null
    }

    override fun getTagFilter(): String? {
        return null
    }

    /**
     * The cached latest post is pinned only when its subdomo id is among those DimoCommunity
     * reports; otherwise nothing is pinned.
     */
    override fun restoreCachedTimeline() {
        PostTimelineCache.latestPost?.let {
            if (!DimoCommunity.getInstance().getAllSubdomoIds().contains(it.subdomo.id)) {
                return@let
            }

            adapter.setPinnedPost(it)
        }
    }

    /**
     * Each platform choice is tracked as SHARE for selectedPostId, but only if that post is still
     * present in the adapter.
     */
    override fun onPlatformSelected(platform: SharePlatform) {
        super.onPlatformSelected(platform)

        val postId = selectedPostId ?: return
        val post =
            adapter.findPostById(postId) ?: return
        DimoCommunity.getRecommendTracker()?.trackRecEvent(
            post.trace,
            postId,
            post.postType,
            null,
            RecEventType.SHARE,
            "1",
            RecEventBizID.RECOMMEND,
            RecEventScene.AI_ARTWORK,
        )
    }

    /**
     * Among the share actions, only CREATE_IMAGE is tracked as SHARE; every other action gets only
     * the base handling.
     */
    override fun onShareItemSelected(type: PostShareAction) {
        super.onShareItemSelected(type)

        val postId = selectedPostId ?: return
        val post =
            adapter.findPostById(postId) ?: return

        when (type) {
            PostShareAction.CREATE_IMAGE -> {
                DimoCommunity.getRecommendTracker()?.trackRecEvent(
                    post.trace,
                    postId,
                    post.postType,
                    null,
                    RecEventType.SHARE,
                    "1",
                    RecEventBizID.RECOMMEND,
                    RecEventScene.AI_ARTWORK,
                )
            }

            else -> {
                // ignore
            }
        }
    }

    /**
     * A banner click only asks the activity manager to dismiss that banner id; the header is not
     * changed here.
     */
    override fun onBannerClicked(bannerId: String) {
        DomoActivityManager.instance.dismissBanner(bannerId)
    }

    companion object {
        /**
         * Key of the fragment result set on every sort selection.
         */
        const val RESULT_SORT_TYPE_CHANGE = "result_sort_type_change"
    }
}
