/*
 * Shows a moderation timeline of posts for one community or for all communities. Posts can be
 * filtered by processing status and sorted, and the list supports pull-to-refresh and load-more.
 * Callbacks from the adapter and the bottom menu start single-post or bulk actions such as delete,
 * sticky, approve, remove and tagging. Each action goes through DomoManagementPresenter, and on
 * success its result is written straight into the adapter's post list. Event bus observers apply
 * changes made on other screens to loaded posts. The view setup order is inflate in onCreateView,
 * then initView, then the error and empty views, and only then the state switcher's data source.
 */
package com.talribex.community.managerCenter

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.cache.TimelineSortCacheData
import com.talribex.community.common.DestroyTrackingFragment
import com.talribex.community.common.findNavControllerOrNull
import com.talribex.community.communityDetail.tag.ContentTagPickerBottomFragment
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.dialog.PostAIParamsBottomFragmentDialog
import com.talribex.community.mod.PostRemoveReasonBottomFragment
import com.talribex.community.mod.RemoveReasonDetailBottomFragment
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.navigateToModCenterSearch
import com.talribex.community.navigateToPostDetail
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.popMenu.SortPickerPopMenu
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.post.detail.commentDetail.applyVoteDirection
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.ModProcessStatusUpdate
import com.talribex.community.service.model.ModRemoveReasonType
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.TimelineSubdomoTag
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.service.model.setVotable
import com.talribex.community.timeline.ModerationAction
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle
import com.jeremyliao.liveeventbus.LiveEventBus
import app.ui.binding2.EmptyManagementListBinding
import app.ui.binding2.ManagerCenterBinding
import app.ui.binding2.NetworkErrorViewBinding
import events.PostProcessedEvent
import events.PostRemovedEvent
import events.PostUpdatedEvent
import events.TagsChangedEvent
import java.util.Date
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import platform.DimensionUtils

/**
 * The fragment is the listener for both the adapter and the bottom menu. It is also the data
 * source of its own StateViewSwitcher, so all of its state changes come back through
 * findViewForState.
 */
@StabilityInferred(parameters = 0)
class DomoManagementCenterFragment :
    DestroyTrackingFragment(),
    ManagerCenterBottomMenu.Listener,
    ManagementCenterTimelineAdapter.TimelineAdapterListener,
    StateViewSwitcher.StateDataSource {
    /**
     * Supplies subdomoId, which is null when no single community is being moderated, and the
     * optional toolbar title.
     */
    private val navArgs: DomoManagementCenterFragmentArgs by navArgs()
    private var _binding: ManagerCenterBinding? = null
    /**
     * This getter throws on the !! when called outside the window between onCreateView and
     * onDestroyView. Asynchronous callbacks therefore read _binding and return early when it is
     * null.
     */
    private val binding: ManagerCenterBinding
        get() = _binding!!
    /**
     * Runs every network call made by this screen; results come back through its success and
     * failure lambdas.
     */
    private val postRepository = DomoManagementPresenter()
    /**
     * The fragment owns this set of selected IDs, and the adapter only ever gets copies of it as
     * lists. It is replaced wholesale in onFirstItemClicked and emptied with retainAll { false }
     * elsewhere.
     */
    private var selectedPostIds = mutableSetOf<String>()

    /**
     * 左上角多选的Title和右上角菜单互相切换
     */
    private var selectionMode: Boolean = false
    /**
     * The sort that the last successful load used. It starts as NEWEST with no top-range data, and
     * only updateSortOption changes it, after a fetch succeeds.
     */
    private var sortOption: TimelineSortCacheData<PopularSortType> = TimelineSortCacheData(PopularSortType.NEWEST, null)
    /**
     * The statuses that the last successful load filtered by; it starts with unprocessed posts
     * only.
     */
    private var statusFilter: List<ModProcessStatus> = listOf(ModProcessStatus.UNPROCESSED)
    private val timelineAdapter = ManagementCenterTimelineAdapter(this)
    private val stateView: StateViewSwitcher = StateViewSwitcher()
    /**
     * Both lateinit views are assigned in setupNetworkErrorView. findViewForState reads them, so
     * the state switcher must not be queried before that runs.
     */
    private lateinit var networkErrorView: View
    /**
     * Holds the toast currently shown, so that showToast can cancel it before showing the next
     * one.
     */
    private var toast: Toast? = null
    private lateinit var emptyView: View

    /**
     * 初始化视图，包括设置适配器、监听器等。
     */
    private fun initView() {
        // Returns without wiring anything if the fragment is already detached; this context is
        // also captured by the help-button listener.
        val context = context ?: return
        // The content-tag action appears only when a single community is being moderated, because
        // tag pickers need a community ID.
        binding.bottomMenu.setShowContentTag(navArgs.subdomoId != null)
        binding.recyclerView.adapter = timelineAdapter
        // The first load and the event subscriptions are set up only while the base class reports
        // the view as alive. The observers use the fragment as lifecycle owner.
        if (!isViewDestroyed) {
            loadTimeline()
            // Another screen removed a post, so it is dropped from the list and the empty state is
            // recomputed; a list emptied this way shows the empty view.
            LiveEventBus.get(PostRemovedEvent::class.java).observe(this) { event ->
                timelineAdapter.removePost(event.postId)
                stateView.state = if (timelineAdapter.posts.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
            }
            // Copies votes, comment count and sticky flag from the updated post into the matching
            // loaded post. Events for posts that are not loaded are ignored.
            LiveEventBus.get(PostUpdatedEvent::class.java).observe(this) { event ->
                val post = timelineAdapter.posts.find { it.postId == event.value.postId } ?: return@observe
                post.setVotable(event.value)
                post.comments = event.value.comments
                post.isSticky = event.value.isSticky
                timelineAdapter.notifyPostChanged(post.postId)
            }
            // Replaces the tags of every loaded post named in the event with the event's tag list,
            // turned into TimelineSubdomoTag values, and redraws each affected row.
            LiveEventBus.get(TagsChangedEvent::class.java).observe(this) { event ->
                timelineAdapter.posts
                    .filter { post ->
                        event.postIds.contains(post.postId)
                    }.forEach { post ->
                        post.subdomoTags =
                            event.tags.map { TimelineSubdomoTag(it.id, it.name) }
                        timelineAdapter.notifyPostChanged(post.postId)
                    }
            }
            // Bulk removal confirmed in another sheet is applied locally as REMOVED, stamped with
            // the current time, together with the event's reason and description.
            LiveEventBus.get(PostProcessedEvent::class.java).observe(this) { event ->
                timelineAdapter.updatePostStatus(
                    event.postIds,
                    ModProcessStatusUpdate.REMOVED,
                    {
                        stateView.state = if (timelineAdapter.posts.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
                    },
                    true,
                    event.reason,
                    event.description,
                    Date(),
                )
            }
        }
        binding.bottomMenu.setListener(this)
        binding.refreshLayout.setOnRefreshListener { loadTimeline() }
        // The next page is fetched with reset=false, so the offset becomes the number of loaded
        // posts. Only under NEWEST is an end date added, taken from the first loaded post; other
        // sorts pass null.
        binding.refreshLayout.setOnLoadMoreListener {
            val firstPost = timelineAdapter.posts.firstOrNull()
            val publishAt = firstPost?.publishAt
            loadTimeline(
                reset = false,
                until = if (sortOption.sortType == PopularSortType.NEWEST) publishAt else null,
            )
        }
        updateSelectionUi(selectedPostIds.isNotEmpty())
        val navController = findNavControllerOrNull(this@DomoManagementCenterFragment)
        if (navController != null) {
            // The fallback listener returning true keeps navigate-up handled inside this screen.
            // The navigation icon and click handler set next replace what setupWithNavController
            // installed, so the back arrow just pops the back stack.
            val appBarConfiguration =
                AppBarConfiguration.Builder(navController.graph)
                    .setOpenableLayout(null)
                    .setFallbackOnNavigateUpListener { true }
                    .build()
            binding.toolBar.setupWithNavController(navController, appBarConfiguration)
            binding.toolBar.setNavigationIcon(R.drawable.back)
            binding.toolBar.setNavigationOnClickListener {
                findNavController().popBackStack()
            }
        }
        binding.recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                // 8dp gap below each row. It is computed once when the decoration is created.
                private val spacing = DimensionUtils.dp(8)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    // Rows after the first get the 8dp gap below them.
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.bottom = spacing
                    }
                    // The last row gets 60dp at its bottom, which replaces the 8dp. In a one-post
                    // list, position 0 is also the last row, so it gets 60dp.
                    if (parent.getChildAdapterPosition(view) == timelineAdapter.itemCount - 1) {
                        outRect.bottom = DimensionUtils.dp(60)
                    }
                }
            },
        )
        binding.cancelButton.setOnClickListener { onClearSelectionClick() }
        binding.helpButton.setDebouncedClickListener {
            context.startActivity(Intent(context, NetworkErrorHelpActivity::class.java))
        }

        // 如果设置了隐藏帮助按钮，不显示帮助按钮
        if (DimoCommunity.isHelpButtonHidden) {
            binding.helpButton.visibility = View.GONE
        }

        binding.searchButton.setDebouncedClickListener {
            findNavController().navigateToModCenterSearch(navArgs.subdomoId)
        }
    }

    /**
     * Leaves selection mode: empties the set, hands the adapter an empty list, restores the normal
     * toolbar and redraws every row so their checkboxes clear.
     */
    private fun onClearSelectionClick() {
        selectedPostIds.retainAll { false }
        timelineAdapter.selectedPostIds = emptyList()
        updateSelectionUi(false)
        timelineAdapter.notifyDataSetChanged()
    }

    /**
     * 加载时间轴数据，可以根据需要重置数据或加载新的数据。
     *
     * @param reset          是否重置数据，默认true
     * @param since          起始时间，默认null
     * @param until          结束时间，默认null
     * @param sort           排序选项，默认当前排序选项
     * @param statuses       状态筛选，默认当前筛选状态
     * @param showFullScreen 是否全屏显示加载动画，默认false
     */
    private fun loadTimeline(
        reset: Boolean = true,
        since: Date? = null,
        until: Date? = null,
        sort: TimelineSortCacheData<PopularSortType> = sortOption,
        statuses: List<ModProcessStatus> = statusFilter,
        showFullScreen: Boolean = false,
    ) {
        // The full-screen loading view is shown only when nothing is listed yet or the caller asks
        // for it. A refresh over an existing list keeps the old rows visible.
        if (timelineAdapter.posts.isEmpty() || showFullScreen) {
            stateView.state = LoadState.LOADING
        }
        // The page value is an offset, namely the number of posts already loaded. For example,
        // with 20 posts loaded, a load-more sends 20 and a reset sends 0.
        postRepository.fetchPosts(
            subdomoId = navArgs.subdomoId,
            page = if (reset) 0 else timelineAdapter.posts.size,
            startDate =
                if (sort.sortType ==
                    PopularSortType.TOP &&
                    since == null
                ) {
                    // TOP with no explicit start falls back to the stored top-range start. An
                    // explicit since, as passed by the date picker, overrides it.
                    sort.topSortType?.publishAt
                } else {
                    since
                },
            endDate =
                if (sort.sortType ==
                    PopularSortType.TOP &&
                    until == null
                ) {
                    // TOP with no explicit end asks for posts up to the current time.
                    Date()
                } else {
                    until
                },
            sort = sort.sortType.raw,
            processStatuses = statuses.map { it.raw },
            success = { delta ->
                updateSortOption(sort)
                updateStatusFilter(statuses)
                if (reset) {
                    // The sort and filter passed in are committed only here, so a failed fetch
                    // leaves the previous options in place. A reset also drops the selection,
                    // because the selected IDs may no longer be listed.
                    selectedPostIds.retainAll { false }
                    timelineAdapter.selectedPostIds = emptyList()
                    // The view may have been destroyed while the request was in flight. In that
                    // case the adapter and selection are still updated, but the view work is
                    // skipped.
                    val currentBinding = this@DomoManagementCenterFragment._binding ?: return@fetchPosts
                    updateSelectionUi(false)
                    timelineAdapter.setData(delta)
                    // A fresh list re-enables load-more, which a previous page may have marked as
                    // exhausted.
                    currentBinding.refreshLayout.resetNoMoreData()
                    currentBinding.refreshLayout.finishRefresh()
                } else {
                    timelineAdapter.appendPosts(delta)
                    val currentBinding = this@DomoManagementCenterFragment._binding ?: return@fetchPosts
                    // An empty page after a non-empty list marks the end of the data and stops
                    // further load-more calls. For example, with 40 posts loaded and 0 returned,
                    // load-more is switched off.
                    if (delta.isEmpty() && timelineAdapter.posts.isNotEmpty()) {
                        currentBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        currentBinding.refreshLayout.finishLoadMore()
                    }
                }
                stateView.state = (
                    if (timelineAdapter.posts.isEmpty()) {
                        LoadState.EMPTY
                    } else {
                        LoadState.NORMAL
                    }
                )
            },
            failure = {
                val currentBinding = this@DomoManagementCenterFragment._binding ?: return@fetchPosts
                stateView.state = (
                    if (timelineAdapter.posts.isEmpty()) {
                        // The error view replaces the list only when there is nothing to show.
                        // Otherwise the existing posts stay and the only sign of failure is the
                        // toast.
                        LoadState.ERROR
                    } else {
                        LoadState.NORMAL
                    }
                )
                currentBinding.refreshLayout.finishRefresh()
                currentBinding.refreshLayout.finishLoadMore()

                showToast(
                    R.string.common_error_network,
                    ToastStyle.ERROR,
                )
            },
        )
    }

    /**
     * 更新排序选项。
     *
     * @param value 新的排序选项
     */
    private fun updateSortOption(value: TimelineSortCacheData<PopularSortType>) {
        // Skips the adapter update when the new value equals the current one by ==.
        if (sortOption == value) return
        sortOption = value
        timelineAdapter.sortTypeData = value
    }

    /**
     * 更新状态筛选。
     *
     * @param value 新的状态筛选
     */
    private fun updateStatusFilter(value: List<ModProcessStatus>) {
        // The list equality is positional, so the same statuses in a different order count as a
        // change.
        if (statusFilter == value) return
        statusFilter = value
        timelineAdapter.statusFilter = value
    }

    /**
     * 更新选择状态的UI界面。
     *
     * @param value 是否处于选择模式
     */
    private fun updateSelectionUi(value: Boolean) {
        // Switches between the selection toolbar and the normal toolbar. With true, the bottom
        // menu slides into place and the title shows the selection count, for example "3" after
        // three checkbox taps.
        selectionMode = value
        if (value) {
            binding.let {
                it.bottomMenu.animate().translationY(0f).setDuration(ANIMATION_DURATION_MS).start()
                it.titleTextView.text = getString(R.string.domo_selected_with_count, selectedPostIds.size)
                it.toolBarMenuContainerView.visibility = View.GONE
                it.cancelButton.visibility = View.VISIBLE
            }
        } else {
            binding.let {
                // Pushes the bottom menu 49dp down, out of view, and unchecks its select-all item,
                // so it starts unchecked next time it appears.
                it.bottomMenu
                    .animate()
                    .translationY(DimensionUtils.dp(49).toFloat())
                    .setDuration(ANIMATION_DURATION_MS)
                    .start()
                // Without a title in the navigation arguments, the all-communities string is
                // shown.
                it.titleTextView.text = navArgs.title ?: getString(R.string.domo_all_community)
                it.toolBarMenuContainerView.visibility = View.VISIBLE
                it.cancelButton.visibility = View.GONE
                it.bottomMenu.setSelectedAll(false)
            }
        }
    }

    /**
     * 显示 Toast 提示。
     *
     * @param message 提示信息
     * @param style 提示样式
     */
    private fun showToast(
        @StringRes message: Int,
        style: ToastStyle,
    ) {
        // Shows nothing if the fragment has no context.
        val ctx = context ?: return
        // Cancelling the previous toast keeps rapid failures from stacking messages; the builder
        // may return null, and then nothing is shown or kept.
        toast?.cancel()
        toast =
            ToastBuilder(ctx)
                .setStyle(style)
                .setText(getString(message))
                .build()
                ?.also {
                    it.show()
                }
    }

    /**
     * 删除指定帖子。
     *
     * @param postId 帖子ID
     */
    private fun deletePost(postId: String) {
        val ctx = context ?: return
        // The blocking loading dialog is dismissed in both the success and the failure callbacks,
        // so it never stays up after the request ends.
        val loading = DomoLoadingView.createDialog(ctx)
        loading.showSafely()
        postRepository.deletePost(
            postId,
            {
                loading.dismiss()
                // Only a successful delete takes the post off the list, and the state switcher
                // then falls back to the empty view if it was the last post.
                timelineAdapter.removePost(postId)
                stateView.state = if (timelineAdapter.posts.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
            },
            {
                loading.dismiss()
                showToast(
                    R.string.common_error_network,
                    ToastStyle.ERROR,
                )
            },
        )
    }

    /**
     * 置顶或取消置顶指定帖子。
     *
     * @param postId    帖子ID
     * @param sticky    是否置顶
     * @param subdomoId 社区ID
     */
    private fun stickyPost(
        postId: String,
        sticky: Boolean,
        subdomoId: String?,
    ) {
        // The list is changed only after the server confirms; on failure the sticky flags stay as
        // they were.
        postRepository.setStickyPost(
            isSticky = sticky,
            postId = postId,
            success = {
                showToast(
                    if (sticky) {
                        R.string.sticky_success
                    } else {
                        R.string.cancel_sticky_success
                    },
                    ToastStyle.NORMAL,
                )
                if (sticky) {
                    // Looks up the post by ID and sets its flag. If the post is no longer loaded,
                    // the index is -1 and the update is skipped.
                    timelineAdapter
                        .posts
                        .indexOfFirst { it.postId == postId }
                        .takeUnless { it < 0 }
                        ?.let { index -> timelineAdapter.posts[index] }
                        ?.also {
                            it.isSticky = true
                            // The whole list is redrawn, not just one row.
                            timelineAdapter.notifyDataSetChanged()
                        }
                } else {
                    timelineAdapter.posts
                        .find { it.postId == postId }
                        ?.also {
                            it.isSticky = false
                            timelineAdapter.notifyDataSetChanged()
                        }
                }
            },
            failure = {
                showToast(
                    R.string.common_error_network,
                    ToastStyle.ERROR,
                )
            },
        )
    }

    /**
     * 更新帖子的审核状态。
     *
     * @param postIds 帖子ID列表
     * @param status  审核状态
     * @param reason  移除原因
     */
    private fun updateModStatus(
        postIds: List<String>,
        status: ModProcessStatusUpdate,
        reason: ModRemoveReasonType?,
    ) {
        // A removal reason is sent only for REMOVED. Any other status sends null even when a
        // reason is passed, so APPROVED with NONE sends no reason.
        postRepository.updatePostStatus(
            ModPostStatusIn(
                postIds,
                status,
                if (status == ModProcessStatusUpdate.REMOVED) {
                    reason?.raw
                } else {
                    null
                },
                null,
                null,
            ),
            success = {
                timelineAdapter.updatePostStatus(
                    postIds,
                    status,
                    {
                        // The adapter calls this after applying the status, so the empty view
                        // appears once the last listed post changes status.
                        stateView.state = if (timelineAdapter.posts.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
                    },
                    true,
                    createdAt = Date(),
                )
            },
            failure = {
                showToast(
                    R.string.common_error_network,
                    ToastStyle.ERROR,
                )
            },
        )
    }

    /**
     * 处理帖子点击事件，导航到帖子详情页面。
     *
     * @param postId 帖子ID
     */
    override fun onPostClicked(postId: String) {
        findNavController().navigateToPostDetail(postId, null, null)
    }

    /**
     * 处理帖子操作项点击事件，根据不同的操作项执行相应的操作。
     *
     * @param item 操作项
     * @param post 相关帖子数据
     */
    override fun onTimelineItemClick(
        item: ModerationAction,
        post: PostTimelineBase?,
    ) {
        // No action is taken for a null post.
        post ?: return

        // The community ID is taken only from ModPostTimeline posts, so for other post types it is
        // null.
        val mod = post as? ModPostTimeline
        val subdomoId = mod?.subdomo?.id
        when (item) {
            ModerationAction.DELETE -> {
                deletePost(post.postId)
            }

            ModerationAction.STICKY -> {
                DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.CLICK_MOD_STICKY.eventName, null)
                stickyPost(postId = post.postId, sticky = true, subdomoId = subdomoId)
            }

            ModerationAction.CANCEL_STICKY -> {
                stickyPost(postId = post.postId, sticky = false, subdomoId = subdomoId)
            }

            ModerationAction.REMOVE -> {
                // A post that is already removed does not get the removal-reason sheet again.
                if (post.modStatus == ModProcessStatus.REMOVED) {
                    return
                }
                PostRemoveReasonBottomFragment
                    .newInstance(
                        post.subdomo.id,
                        arrayListOf(post.postId),
                    ).show(childFragmentManager, "")
            }

            ModerationAction.APPROVE -> {
                updateModStatus(listOf(post.postId), ModProcessStatusUpdate.APPROVED, null)
            }

            ModerationAction.CONTENT_TAG -> {
                // Its current tags are copied into an ArrayList so the picker opens with them
                // preselected.
                val selectedTag = arrayListOf(*post.subdomoTags.toTypedArray())
                ContentTagPickerBottomFragment
                    .newInstance(
                        subdomoId ?: return,
                        post.subdomo.isModerator,
                        selectedTag,
                        arrayListOf(post.postId),
                    ).show(childFragmentManager, "")
            }

            else -> {
            }
        }
    }

    /**
     * 处理归属社区点击事件，跳转社区详情页面。
     *
     * @param subdomoId 社区ID
     */
    override fun onSubdomoClick(subdomoId: String) {
        findNavController().navigateToCommunityDetail(subdomoId)
    }

    /**
     * 设置网络错误视图和空视图。
     */
    private fun setupNetworkErrorView() {
        // Both views fill errorContainerView, since -1 is MATCH_PARENT for width and height. The
        // retry button reloads with the current sort and filter.
        val networkErrorBinding =
            NetworkErrorViewBinding.inflate(LayoutInflater.from(context), binding.errorContainerView, false)
        networkErrorView = networkErrorBinding.root
        networkErrorBinding.emptySignalAnomalyButton.setDebouncedClickListener {
            loadTimeline()
        }
        networkErrorBinding.travelToHelp.setDebouncedClickListener {
            DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            startActivity(Intent(context, NetworkErrorHelpActivity::class.java))
        }
        binding.errorContainerView.addView(networkErrorView, -1, -1)
        val emptyBinding =
            EmptyManagementListBinding.inflate(LayoutInflater.from(context), binding.errorContainerView, false)
        // Added after the error view, so it sits above it in the container.
        emptyView = emptyBinding.root
        binding.errorContainerView.addView(emptyView, -1, -1)

        networkErrorView.setOnClickListener {
            onNetworkErrorClick()
        }
    }

    private fun onNetworkErrorClick() {
    }

    /**
     * 查找指定状态的视图。
     */
    override fun findViewForState(state: LoadState): View? =
        when (state) {
            // NORMAL returns null, so no view is given for it.
            LoadState.NORMAL -> {
                null
            }

            LoadState.EMPTY -> {
                emptyView
            }

            LoadState.ERROR -> {
                networkErrorView
            }

            LoadState.LOADING -> {
                // Read through _binding, so a destroyed view yields null rather than a crash.
                _binding?.timelineLoadingView
            }
        }

    override fun onStateChanged(
        old: LoadState,
        new: LoadState,
    ) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching; the fragment framework attaches the returned root.
        _binding = ManagerCenterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not retained. In-flight callbacks see the
        // null and skip their view work.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because it attaches the adapter and starts the first load. The
        // error views must exist before the data source is set, because findViewForState reads
        // them.
        initView()
        setupNetworkErrorView()
        stateView.setDataSource(this)
        stateView.applyVisibility()
    }

    /**
     * 全选按钮点击事件
     */
    override fun onFirstItemClicked() {
        // Toggles select-all. With 5 posts of which 5 are selected, it clears the selection and
        // leaves selection mode; with 3 of 5 selected, all 5 IDs become selected and the title
        // reads 5.
        val allPostIds = timelineAdapter.posts.map { it.postId }
        if (timelineAdapter.areAllPostsSelected()) {
            selectedPostIds.retainAll { false }
            timelineAdapter.selectedPostIds = emptyList()
            updateSelectionUi(false)
        } else {
            selectedPostIds = allPostIds.toMutableSet()
            timelineAdapter.selectedPostIds = allPostIds
            binding.titleTextView.text =
                getString(R.string.domo_selected_with_count, selectedPostIds.size)
            binding.bottomMenu.setSelectedAll(true)
        }
        timelineAdapter.notifyDataSetChanged()
    }

    /**
     * 管理底部弹出框
     */
    override fun onSecondItemClicked() {
        // One removal sheet covers every selected post. The community ID comes from the navigation
        // arguments and is null when moderating all communities.
        PostRemoveReasonBottomFragment
            .newInstance(
                navArgs.subdomoId,
                arrayListOf(*selectedPostIds.toTypedArray()),
            ).show(childFragmentManager, "")
    }

    /**
     * 打标签
     */
    override fun onFourthItemClicked() {
        // Tagging needs a community, so this does nothing on the all-communities screen. The
        // picker opens with no preselected tags for the selected posts.
        val subdomoId = navArgs.subdomoId ?: return
        ContentTagPickerBottomFragment
            .newInstance(
                subdomoId,
                true,
                arrayListOf(),
                arrayListOf(*selectedPostIds.toTypedArray()),
            ).show(childFragmentManager, "")
    }

    /**
     * 通过
     */
    override fun onThirdItemClicked() {
        // NONE is passed, but updateModStatus drops the reason for any status other than REMOVED.
        updateModStatus(
            selectedPostIds.toList(),
            ModProcessStatusUpdate.APPROVED,
            ModRemoveReasonType.NONE,
        )
    }

    /**
     * 显示帖子参数弹框
     */
    override fun onRemoveReasonChosen(
        postId: String,
        index: Int,
        subdomoId: String,
    ) {
        // Opens the parameters sheet for the post and entry that the removal-reason flow reports.
        PostAIParamsBottomFragmentDialog
            .newInstance(
                postId,
                index,
                subdomoId,
            ).show(childFragmentManager, "")
    }

    /**
     * 移除原因详情
     */
    override fun onResult(
        subTitle: String,
        description: String,
    ) {
        // Shows the chosen reason's title and description in a separate sheet.
        RemoveReasonDetailBottomFragment
            .newInstance(
                subTitle,
                description,
            ).show(childFragmentManager, "")
    }

    override fun onStatusFilterChanged(modProcessStatus: ModProcessStatus) {
        // Toggles one status in the filter. The insertion-ordered set keeps the existing order, so
        // [UNPROCESSED] plus APPROVED gives [UNPROCESSED, APPROVED]. Tapping UNPROCESSED alone
        // gives an empty list.
        val newStatus = mutableSetOf<ModProcessStatus>()
        newStatus.addAll(statusFilter)
        if (statusFilter.contains(modProcessStatus)) {
            newStatus.remove(modProcessStatus)
        } else {
            newStatus.add(modProcessStatus)
        }
        timelineAdapter.notifyDataSetChanged()
        // The new filter becomes statusFilter only if this fetch succeeds.
        loadTimeline(
            statuses = newStatus.toList(),
            showFullScreen = true,
        )
    }

    override fun onSortChanged(sortType: PopularSortType) {
        val ctx = context ?: return
        when (sortType) {
            PopularSortType.HOT -> {
                // HOT and NEWEST keep the stored top-range data, so switching back to TOP later
                // reuses the last picked range.
                loadTimeline(sort = TimelineSortCacheData(sortType, sortOption.topSortType), showFullScreen = true)
            }

            PopularSortType.TOP -> {
                // TOP waits for a date range. The start comes from the picker, the end is now, and
                // the picker result is stored as the new top-range data.
                SortPickerPopMenu.showDatePicker(ctx) { picker ->
                    loadTimeline(
                        since = picker.publishAt,
                        until = Date(),
                        sort = TimelineSortCacheData(sortType, picker),
                        showFullScreen = true,
                    )
                }
            }

            PopularSortType.NEWEST -> {
                loadTimeline(sort = TimelineSortCacheData(sortType, sortOption.topSortType), showFullScreen = true)
            }

            else -> {}
        }
        timelineAdapter.notifyDataSetChanged()
    }

    override fun onPass(postId: String) {
        updateModStatus(
            listOf(postId),
            ModProcessStatusUpdate.APPROVED,
            null,
        )
    }

    override fun onRemove(postId: String) {
        val post = timelineAdapter.posts.find { it.postId == postId } ?: return
        PostRemoveReasonBottomFragment
            .newInstance(
                post.subdomo.id,
                arrayListOf(postId),
            ).show(childFragmentManager, "")
    }

    override fun onVote(
        direction: VoteDirection,
        postId: String,
        source: PostDisplayMode,
        callback: ((PostTimelineBase) -> Unit)?,
    ) {
        // Applies the vote before the request returns. If the post is not loaded, the post and
        // original direction are both null and only the request and redraw happen.
        val post = timelineAdapter.posts.find { it.postId == postId }
        val originalDirection = post?.voteDirection
        post?.applyVoteDirection(direction)
        post?.let { callback?.invoke(it) }
        timelineAdapter.notifyPostChanged(postId)
        postRepository.votePost(
            direction,
            postId,
            {},
            {
                // 投票失败时恢复原来的投票状态
                if (post != null && originalDirection != null) {
                    // Restores the direction saved before the optimistic change and notifies the
                    // caller again, so the display matches the server state.
                    post.applyVoteDirection(originalDirection)
                    callback?.invoke(post)
                }
                timelineAdapter.notifyPostChanged(postId)
            },
        )
    }

    override fun onCommentClick(postId: String) {
        val post = timelineAdapter.posts.find { it.postId == postId }
        // True only when the post is loaded and has fewer than one comment; for example, 0
        // comments passes true and 2 passes false.
        val shouldAutoScroll = post != null && post.comments < 1
        findNavController().navigateToPostDetail(postId, null, null, shouldAutoScroll)
    }

    override fun onReport(postId: String) {
    }

    override fun onShare(postId: String) {
    }

    override fun onMoreClick(postId: String) {
    }

    override fun onVisibilityClick(postId: String) {
    }

    override fun onCheckboxClick(postId: String) {
        // Toggles the ID, hands the adapter a fresh copy and updates select-all. Taking the last
        // checked post out of the set also leaves selection mode through updateSelectionUi.
        if (!selectedPostIds.contains(postId)) {
            selectedPostIds.add(postId)
        } else {
            selectedPostIds.remove(postId)
        }
        timelineAdapter.selectedPostIds = selectedPostIds.toList()
        binding.bottomMenu.setSelectedAll(timelineAdapter.areAllPostsSelected())
        updateSelectionUi(selectedPostIds.isNotEmpty())
        timelineAdapter.notifyPostChanged(postId)
    }

    override fun onCount(count: Int) {
        DeepLinkRouter.showUserSummary(
            childFragmentManager,
            count,
        )
    }

    override fun onTag(postId: String) {
        // Ignored when the post is not loaded. Otherwise the picker opens for the post's own
        // community with no preselected tags.
        val post = timelineAdapter.posts.find { it.postId == postId } ?: return
        ContentTagPickerBottomFragment
            .newInstance(
                post.subdomo.id,
                true,
                arrayListOf(),
                arrayListOf(postId),
            ).show(childFragmentManager, "")
    }

    companion object {
        /**
         * Duration of the bottom menu's slide in and out, in milliseconds.
         */
        private const val ANIMATION_DURATION_MS = 200L
    }
}
