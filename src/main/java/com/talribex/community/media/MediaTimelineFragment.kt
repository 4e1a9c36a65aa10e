/*
 * Base screen for a grid of media posts. It keeps a TimelineAdapter that lives as long as the
 * fragment, a refresh layout and a recycler view from the binding, and a StateViewSwitcher that
 * picks a loading, empty or network-error view. fetchData asks the subclass's dataSource for
 * posts, replaces or appends the adapter's list, and sets the load state from the result. The
 * binding exists only from onCreateView to onDestroyView, so callbacks that can arrive later check
 * it before touching views.
 */
package com.talribex.community.media

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.BaseFragment
import com.talribex.community.common.findNavController
import com.talribex.community.navigateToPostDetail
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.TimelineViewMode
import com.talribex.community.timeline.TimelineListener
import com.talribex.uikit.ToastBuilder
import app.ui.binding2.BaseUserPostsMediaFragmentBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import kotlin.math.ceil
import kotlin.math.floor

/**
 * 显示媒体时间线的片段。
 *
 */
abstract class MediaTimelineFragment<P : MediaFeedSource> : BaseFragment(),
    TimelineAdapter.TimelineAdapterListener, StateViewSwitcher.StateDataSource, TimelineListener {

    /**
     * Returned for the EMPTY state, which is set when a load succeeds with no posts.
     */
    protected abstract val emptyView: View

    /**
     * It is created with the fragment rather than the view, so loaded posts survive onDestroyView
     * and are shown again when the view is recreated.
     */
    protected val adapter = TimelineAdapter(this)

    protected var category: PostCategory = PostCategory.ALL
        set(value) {
            // Picking the current category again is ignored. A new category is pushed to the
            // adapter and triggers a forced, manual refetch from 0, which shows the loading view.
            if (field == value) return
            field = value
            adapter.category = value
            fetchData(true, true)
        }

    protected var viewMode: TimelineViewMode = TimelineViewMode.NORMAL
        set(value) {
            // Unlike category, a view mode change only updates the adapter and does not refetch.
            field = value
            adapter.viewMode = value
        }

    /** The header's mode and category pickers (TimelineHeaderViewHolder) set the two properties above. */
    override fun onViewModeSelected(viewMode: TimelineViewMode) {
        this.viewMode = viewMode
    }

    override fun onCategorySelected(category: PostCategory) {
        this.category = category
    }

    /**
     * This is non-null only between onCreateView and onDestroyView; getBinding throws outside that
     * window.
     */
    private var binding: BaseUserPostsMediaFragmentBinding? = null

    protected abstract val dataSource: P

    /**
     * 布局管理器恢复的状态。
     */
    private var savedRecyclerState: Bundle? = null

    /**
     * 网络错误状态视图。
     */
    private lateinit var networkErrorView: View

    private val stateController = StateViewSwitcher()

    val contentRoot: ViewGroup
        get() = getBinding().root

    private fun getBinding(): BaseUserPostsMediaFragmentBinding = binding!!

    /**
     * 设置网络错误状态视图。
     */
    private fun setupNetworkErrorView() {
        // The view is inflated without attaching so it can be added to the root at match-parent
        // size. This runs on every onViewCreated, so each new root gets its own error view.
        networkErrorView = layoutInflater.inflate(R.layout.network_error_view,
            getBinding().root,
            false).apply {
            findViewById<View>(R.id.empty_signal_anomaly_button).setDebouncedClickListener {
                // 重试拉取
                retryFetch()
            }

            findViewById<View>(R.id.travel_to_help).apply {
                setDebouncedClickListener {
                    DimoCommunity.getTracker()?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
                    startActivity(Intent(this@MediaTimelineFragment.context, NetworkErrorHelpActivity::class.java))
                }
            }

            getBinding().root.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setOnClickListener { onNetworkErrorClicked(it) }
        }
    }

    private fun shouldAutoFetch(): Boolean {
        // This is true only when the fragment is also an AIOpenPoseView; onViewCreated then skips
        // its first fetch.
        return this is AIOpenPoseView
    }

    private fun onNetworkErrorClicked(view: View) {

    }

    /**
     * 获取数据。
     *
     * @param forceRefresh 是否强制刷新
     * @param manual 是否手动操作
     * @param refreshSuccess 刷新成功回调
     */
    protected fun fetchData(
        forceRefresh: Boolean,
        manual: Boolean = false,
        refreshSuccess: () -> Unit = {}
    ) {
        // The loading view replaces content only on a first load or a manual one, so a
        // pull-to-refresh over existing posts keeps the grid visible.
        if (adapter.posts.isEmpty() || manual) {
            stateController.state = LoadState.LOADING
        }

        // The first argument is an offset: 0 for a refresh, otherwise the number of posts already
        // held, e.g. 21 after one full page, so the next batch follows them.
        dataSource.loadPosts(if (forceRefresh) {
            0
        } else {
            adapter.posts.size
        }, PopularSortType.HOT.raw, null, null, category, success = {
            if (forceRefresh) {
                // A refresh replaces the list and only then runs refreshSuccess, while a load-more
                // appends. The state is then set to EMPTY or NORMAL, even when the view is already
                // gone.
                adapter.setData(it)
                refreshSuccess()
            } else {
                adapter.appendPosts(it)
            }

            stateController.state = if (adapter.posts.isEmpty()) {
                LoadState.EMPTY
            } else {
                LoadState.NORMAL
            }

            if (binding == null) return@loadPosts

            if (forceRefresh) {
                // Refresh-layout calls need the binding. A refresh clears any earlier end-of-data
                // mark.
                getBinding().refreshLayout.resetNoMoreData()
            }

            if (it.isEmpty() && adapter.posts.isNotEmpty()) {
                // An empty batch on top of existing posts marks the end of the data; every other
                // success just ends the refresh animation.
                getBinding().refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                getBinding().refreshLayout.finishRefresh()
            }
        }, failure = {
            if (binding == null) return@loadPosts

            stateController.state = if (adapter.posts.isEmpty()) {
                // Unlike success, a failure with no view changes nothing. Otherwise, the error
                // view appears only when no posts are held; existing posts stay, and a toast
                // reports the network error.
                LoadState.ERROR
            } else {
                LoadState.NORMAL
            }

            getBinding().refreshLayout.finishRefresh()

            context?.let { c ->
                ToastBuilder(c).setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(c.getString(R.string.common_error_network)).show()
            }
        })
    }

    override fun onStateChanged(oldState: LoadState, newState: LoadState) {}


    /**
     * 设置刷新状态。
     *
     * @param refreshing 是否处于刷新状态
     */
    protected fun setRefreshing(refreshing: Boolean) {
        if (binding == null) return
        if (refreshing) getBinding().refreshLayout.autoRefresh() else getBinding().refreshLayout.finishRefresh()
    }

    protected fun reloadData() {
        if (binding == null) {
            // With no view, dropping the saved scroll state makes the next onViewCreated fetch
            // instead of restoring (unless shouldAutoFetch is true). With a view, the data is
            // refetched at once.
            savedRecyclerState = null
        } else {
            fetchData(true)
        }
    }

    protected open fun retryFetch() {
        fetchData(true)
    }

    override fun onRefresh() {
        if (binding == null) return

        val smoothScroller = object : LinearSmoothScroller(getBinding().recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // The speed is in milliseconds per pixel, so scrolling the full range takes about
                // 300 ms however long the list is; for example, a 3000 px range gives 0.1 ms per
                // pixel.
                return 300f / getBinding().recyclerView.computeVerticalScrollRange()
            }
        }

        smoothScroller.targetPosition = 0
        getBinding().recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    override fun findViewForState(state: LoadState): View? {
        // 根据状态显示不同的视图
        return when (state) {
            // NORMAL needs no extra view, and LOADING yields null once the view is gone.
            LoadState.NORMAL -> null
            LoadState.EMPTY -> emptyView
            LoadState.ERROR -> networkErrorView
            LoadState.LOADING -> binding?.timelineLoadingView
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = BaseUserPostsMediaFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The layout manager state must be captured before binding is cleared below. It is kept in
        // the fragment so the next onViewCreated can restore it.
        savedRecyclerState = Bundle()
        savedRecyclerState?.putParcelable(
            RECYCLER_STATE_KEY, getBinding().recyclerView.layoutManager?.onSaveInstanceState()
        )

        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupNetworkErrorView()
        stateController.setDataSource(this)
        // Pull-to-refresh always forces a reload from offset 0.
        getBinding().refreshLayout.setOnRefreshListener {
            fetchData(true)
        }

        // Pull-up load-more is switched off on the refresh layout.
        getBinding().refreshLayout.setEnableLoadMore(false)

        getBinding().recyclerView.adapter = adapter

        // Header items span the full row. Every other item takes one of the SPAN_COUNT columns.
        val gridLayoutManager = GridLayoutManager(view.context, SPAN_COUNT)
        getBinding().recyclerView.layoutManager = gridLayoutManager
        val spanCount = gridLayoutManager.spanCount
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == TimelineAdapter.headerViewType) {
                    spanCount
                } else {
                    1
                }
            }
        }

        getBinding().recyclerView.addItemDecoration(GridSpacingDecoration(spanCount))

        if (savedRecyclerState != null) {
            // 恢复滚动位置
            getBinding().recyclerView.post {
                // The restore is posted, so it runs after this setup has finished. binding is
                // checked again because the view may be gone by then.
                val state = savedRecyclerState?.getParcelable<Parcelable>(RECYCLER_STATE_KEY)
                binding?.recyclerView?.layoutManager?.onRestoreInstanceState(state)
            }
        } else if (shouldAutoFetch().not()) {
            // A fetch happens only when no scroll state was saved and the subclass does not skip
            // the automatic first load.
            fetchData(true)
        }

        stateController.applyVisibility()
    }

    override fun onPostClicked(postId: String) {
        // If no navigation controller is found, the click is ignored.
        findNavController(this)?.let {
            it.navigateToPostDetail(postId, null, null, false)
        }
    }

    /**
     * Gives each grid cell a 1 dp bottom gap and the last row 60 dp. Adapter position 0 gets no
     * offset, and the rest are counted from it.
     */
    class GridSpacingDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            if (parent.getChildAdapterPosition(view) == 0) {
                return
            }

            val column = parent.getChildAdapterPosition(view) - 1
            val totalCount = parent.adapter?.itemCount ?: 0
            // For example, 8 items with 3 columns leave 7 cells in ceil(7 / 3) = 3 rows. Position
            // 7 is cell 6 in row floor(6 / 3) = 2, the last row, so it gets 60 dp.
            val totalRows = ceil((totalCount - 1) / spanCount.toFloat()).toInt()
            if (floor(column / spanCount.toFloat()).toInt() == totalRows - 1) {
                outRect.bottom = DimensionUtils.dpToPx(60)
            } else {
                outRect.bottom = DimensionUtils.dpToPx(1)
            }
        }
    }

    companion object {
        private const val RECYCLER_STATE_KEY: String = "recycler_state"
        /**
         * The number of grid columns; header items span all of them.
         */
        const val SPAN_COUNT: Int = 3
    }
}
