/*
 * Provides a moderation search screen that looks up posts in the community given by the navigation
 * arguments and lets the user act on each result. Typed text is debounced through
 * DomoModCenterSearchPresenter, and searchPosts turns each run into a presenter request whose
 * callbacks fill ManagementCenterTimelineAdapter and set the StateViewSwitcher to loading, empty,
 * error or normal. Adapter callbacks send moderation, vote, visibility and share actions to
 * PostActions or to bottom sheets, and most of them patch the adapter's post objects in place
 * instead of searching again. The view binding lives only between onCreateView and onDestroyView,
 * so callbacks that can outlive the view check it for null before using it. sortCache and
 * selectedPostId are shared state: the first shapes every search, and the second links the
 * more-menu to the share-option handlers.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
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
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.common.copyShareUrl
import com.talribex.community.common.showTipsDeleteDialog
import com.talribex.community.communityDetail.tag.ContentTagPickerBottomFragment
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.dialog.PostAIParamsBottomFragmentDialog
import com.talribex.community.helper.BlackListMenuHelper
import com.talribex.community.mod.PostRemoveReasonBottomFragment
import com.talribex.community.mod.RemoveReasonDetailBottomFragment
import com.talribex.community.model.RecEventBizID
import com.talribex.community.model.RecEventType
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.navigateToPostDetail
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.popMenu.SortPickerPopMenu
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.post.PostVisibilityUpdater
import com.talribex.community.post.detail.commentDetail.applyVoteDirection
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.report.ReportTargetType
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.ModProcessStatusUpdate
import com.talribex.community.service.model.ModRemoveReasonType
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.PostUpdateVisibility
import com.talribex.community.service.model.TimelineSubdomoTag
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.service.model.postShareImage
import com.talribex.community.share.DomoShareImageActivity
import com.talribex.community.share.PostShareAction
import com.talribex.community.share.ShareHelper
import com.talribex.community.share.ShareOptionsView
import com.talribex.community.share.SharePlatform
import com.talribex.community.share.ShareSubjectType
import com.talribex.community.share.postToShareEntry
import com.talribex.community.timeline.ModerationAction
import com.talribex.community.timeline.PostActions
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import app.ui.binding2.DomoModCenterSearchBinding
import app.ui.binding2.EmptyNotJoinCommunityBinding
import app.ui.binding2.NetworkErrorViewBinding
import events.PostProcessedEvent
import java.util.Date
import java.util.TimerTask
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class DomoModCenterSearchFragment : DestroyTrackingFragment(),
    StateViewSwitcher.StateDataSource,
    ManagementCenterTimelineAdapter.TimelineAdapterListener,
    ShareOptionsView.OptionClickListener<PostShareAction> {
    companion object {
        /**
         * Spacing in dp between result cards. The item decoration converts it to pixels once, when
         * the decoration is created.
         */
        private const val SPACING = 8
    }

    /**
     * Overlay views built in setupErrorAndEmptyViews and returned by findViewForState. Reading
     * either one before that method has run throws, because they are lateinit.
     */
    private lateinit var networkErrorView: View
    private lateinit var emptyView: View

    /**
     * Holds a value only while the view exists. requireBinding throws when it is null, so async
     * callbacks test it first.
     */
    private var binding: DomoModCenterSearchBinding? = null
    /**
     * Set by onMoreClick and read by onPlatformSelected and onOptionClick, which act on whichever
     * post last opened the share sheet.
     */
    private var selectedPostId: String? = null
    private lateinit var domoBlackOutHelper: BlackListMenuHelper

    private var toast: Toast? = null
    private val adapter = ManagementCenterTimelineAdapter(this)
    private val searchHelper = DomoModCenterSearchPresenter()
    private val timelineLoader = PostActions()
    private val stateController = StateViewSwitcher()
    /**
     * Starts as newest-first with no top range. setSortType replaces it only after a search
     * succeeds, so a failed sort change keeps the old sort.
     */
    private var sortCache: TimelineSortCacheData<PopularSortType> =
        TimelineSortCacheData(PopularSortType.NEWEST, null)
    private val navArgs by navArgs<DomoModCenterSearchFragmentArgs>()


    /**
     * On success, pinning a post first clears isSticky on every listed post whose community id
     * matches subdomoId, then sets it on the target. Unpinning clears only the target. Both paths
     * redraw the whole list.
     */
    private fun setPostSticky(postId: String, sticky: Boolean, subdomoId: String?) {
        timelineLoader.setStickyPost(sticky, postId, success = { isSticky ->
            showToastImpl(
                if (isSticky) {
                    R.string.sticky_success
                } else {
                    R.string.cancel_sticky_success
                }, ToastBuilder.ToastStyle.NORMAL
            )
            if (sticky) {
                adapter.posts.indexOfFirst { it.postId == postId }.also {
                    // The post may have left the list while the request was pending. This returns
                    // from the success lambda, so nothing is changed.
                    if (it < 0) return@setStickyPost
                    val post = adapter.posts[it]
                    adapter.posts.filter { it.subdomo.id == subdomoId }.forEach { it.isSticky = false }
                    post.isSticky = true
                    adapter.notifyDataSetChanged()
                }
            } else {
                adapter.posts.find { it.postId == postId }?.apply {
                    this.isSticky = false
                    adapter.notifyDataSetChanged()

                }
            }
        }, failure = {
            showToastImpl(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })

    }

    /**
     * The list is patched only after the server accepts the change. A removal reason is sent only
     * for REMOVED with a non-null type. APPROVED sends null even if a type is passed.
     */
    private fun submitModStatus(
        ids: List<String>,
        status: ModProcessStatusUpdate,
        type: ModRemoveReasonType?
    ) {
        val request = ModPostStatusIn(
            ids,
            status,
            if (status == ModProcessStatusUpdate.REMOVED && type != null) type.raw else null,
            null,
            null
        )
        timelineLoader.updatePostStatus(request, {
            adapter.updatePostStatus(ids, status, { _ -> }, false, createdAt = Date())
        }, {
            showToastImpl(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }


    /**
     * Sets up the adapter for selection mode with the header hidden, turns off pull-to-refresh so
     * paging is the only load gesture, and wires search, cancel and load-more.
     */
    private fun initView() {
        requireBinding().recyclerView.adapter = adapter
        adapter.selectMode = true
        adapter.headerHidden = true
        requireBinding().refreshLayout.setEnableRefresh(false)
        requireBinding().recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing = DimensionUtils.dpToPx(SPACING)
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Every item except the first gets the spacing below it, and the last item gets 60
                // dp instead. With three items, item 0 gets 0, item 1 gets 8 dp and item 2 gets 60
                // dp. A single item is both first and last, so it gets 60 dp.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.bottom = spacing
                }
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.bottom = DimensionUtils.dpToPx(60)
                }
            }
        })
        requireBinding().searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {

            // Submit does no work here. Keyboard submits reach the editor-action listener set
            // below.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the text cancels any pending debounced search, resets the presenter's
                // string, empties the list and re-arms load-more. This way a late result or page
                // cannot show up under an empty box.
                if (newText.isEmpty()) {
                    searchHelper.cancelPendingTask()
                    searchHelper.clearSearchString()
                    adapter.headerHidden = true
                    adapter.setData(emptyList())
                    requireBinding().refreshLayout.resetNoMoreData()
                    return true
                }
                adapter.headerHidden = false
                // If the text matches what the presenter last searched, no new search is
                // scheduled. This avoids a repeat request when the same text is set again.
                if (requireBinding().searchView.text == searchHelper.searchString) {
                    return true
                }
                // The presenter gets the text, a 500 ms delay and createDebounceTask as the
                // factory for the task that it runs.
                searchHelper.scheduleDebouncedTask(newText, 500, ::createDebounceTask)
                return true
            }
        })

        requireBinding().searchView.editText.setOnEditorActionListener { _, _, _ ->
            val query = requireBinding().searchView.text
            if (query.isEmpty()) {
                // Returning false for an empty query leaves the editor action to the default
                // handling.
                return@setOnEditorActionListener false
            }
            searchHelper.scheduleDebouncedTask(query, 500, ::createDebounceTask)
            return@setOnEditorActionListener true
        }
        requireBinding().cancelButton.setOnClickListener {
            findNavController().popBackStack()
        }
        // Loads the next page with page set to the current post count. When the sort is
        // newest-first, the end bound is the publish time of the first listed post, so later pages
        // stay below the first page's top post even if newer posts arrive.
        requireBinding().refreshLayout.setOnLoadMoreListener { refreshLayout ->
            searchPosts(
                false,
                requireBinding().searchView.text,
                null,
                if (sortCache.sortType == PopularSortType.NEWEST) adapter.posts.firstOrNull()?.publishAt else null,
                sortCache
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer marks the listed posts REMOVED locally, with the event's reason, without
        // refreshing them from the server. It is added once, as the kept list outlives the view.
        LiveEventBus.get<PostProcessedEvent>(PostProcessedEvent::class.java)
            .observe(this) { event ->
                adapter.updatePostStatus(
                    postIds = event.postIds,
                    status = ModProcessStatusUpdate.REMOVED,
                    updateSelectList = { },
                    shouldPostBeRemoved = false,
                    reasonType = event.reason,
                    reasonText = event.description,
                    createdAt = Date()
                )
            }
    }

    /**
     * Fails fast with a null-pointer exception when called outside the view's lifetime.
     */
    private fun requireBinding(): DomoModCenterSearchBinding {
        return binding!!
    }

    /**
     * Builds the error and empty overlays inside errorContainerView, filling it. The error view's
     * retry button repeats the current query as a refresh with loading forced.
     */
    private fun setupErrorAndEmptyViews() {
        networkErrorView = NetworkErrorViewBinding
            .inflate(
                LayoutInflater.from(context),
                requireBinding().errorContainerView,
                false
            )
            .apply {
                emptySignalAnomalyButton.setDebouncedClickListener {
                    searchPosts(
                        true,
                        requireBinding().searchView.text,
                        null,
                        null,
                        sortCache,
                        true
                    )
                }
                // Logs the help-view event before opening the network help screen.
                travelToHelp.setDebouncedClickListener {
                    DimoCommunity.getRecommendTracker()
                        ?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
                    val intent = Intent(context, NetworkErrorHelpActivity::class.java)
                    startActivity(intent)
                }
            }.root

        requireBinding().errorContainerView.addView(
            networkErrorView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        emptyView = EmptyNotJoinCommunityBinding
            .inflate(
                LayoutInflater.from(context),
                requireBinding().errorContainerView,
                false
            )
            .apply {
                // The empty layout is reused from the not-joined screen. Its join button is
                // hidden, and its text is replaced with a no-results message.
                joinCommunityButton.visibility = View.GONE
                emptyText.text = getString(R.string.domo_not_find_content)

            }.root

        requireBinding().errorContainerView.addView(
            emptyView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        networkErrorView.setOnClickListener {

            onNetworkErrorClick(view = it)
        }
    }

    private fun onNetworkErrorClick(view: View) {

    }


    /**
     * When refresh is true the search restarts at page 0 and replaces the list. When false, page is
     * the current post count and results are appended. startDate is the offset, endDate the upper
     * bound, and showLoading forces the loading state.
     */
    private fun searchPosts(
        refresh: Boolean, query: String, startDate: Date?,
        endDate: Date?, sort: TimelineSortCacheData<PopularSortType> = sortCache,
        showLoading: Boolean = false
    ) {

        // Loading is shown when forced, or when there is nothing listed yet. Paging a non-empty
        // list keeps the current items visible.
        if (showLoading || adapter.posts.isEmpty()) {
            stateController.state = LoadState.LOADING
        }

        searchHelper.searchPosts(
            searchString = query,
            subdomoId = navArgs.subdomoId,
            page = if (refresh) 0 else adapter.posts.size,
            startDate = if (sort.sortType == PopularSortType.TOP && startDate == null) {
                sort.topSortType?.publishAt
            } else {
                startDate
            },
            endDate = if (sort.sortType == PopularSortType.TOP && endDate == null) {
                Date()
            } else {
                endDate
            },
            sort = sort.sortType.raw,
            success = { posts ->
                setSortType(sort)

                if (binding == null) return@searchPosts

                if (query != requireBinding().searchView.text) {
                    // The result is for text the user has since changed, so it is dropped. Only
                    // the state is recalculated from what is already listed.
                    stateController.state = if (adapter.posts.isEmpty() && requireBinding().searchView.text.isNotEmpty()) LoadState.EMPTY else LoadState.NORMAL
                    return@searchPosts
                }
                if (refresh) {
                    adapter.setData(posts)
                    requireBinding().refreshLayout.resetNoMoreData()
                } else {
                    adapter.appendPosts(posts)
                }
                if (posts.isNotEmpty() || adapter.posts.isEmpty()) {
                    requireBinding().refreshLayout.finishLoadMore()
                } else {
                    requireBinding().refreshLayout.finishLoadMoreWithNoMoreData()
                }
                stateController.state = (
                    if (posts.isEmpty() && adapter.posts.isEmpty() && requireBinding().searchView.text.isNotEmpty()) {
                        LoadState.EMPTY
                    } else {
                        LoadState.NORMAL
                    }
                )

            },
            failure = {
                stateController.state = LoadState.ERROR
                if (binding == null) return@searchPosts
                requireBinding().refreshLayout.finishLoadMore()
                showToastImpl(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        )
    }

    /**
     * The adapter gets the new sort only when it differs from the cached value, which avoids
     * redundant updates.
     */
    private fun setSortType(value: TimelineSortCacheData<PopularSortType>) {
        if (sortCache == value) {
            return
        }
        sortCache = value
        adapter.sortTypeData = value
    }

    // Runs the search for the debounced text on the UI thread.
    private fun createDebounceTask(text: String): TimerTask {
        // If the fragment is no longer attached when the task fires, activity is null and the
        // search is dropped.
        return object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    searchPosts(true, text, null, null, sortCache, true)
                }
            }
        }
    }

    /**
     * A loading dialog blocks input while the delete runs. On success the post is removed from the
     * adapter even if the view is gone, and the state is updated only while the binding exists.
     */
    private fun deletePost(postId: String) {
        val loadingDialog = DomoLoadingView.createDialog(context ?: return)
        loadingDialog.showSafely()
        timelineLoader.deletePostBase(postId, success = {
            loadingDialog.dismissSafely()
            DimoCommunity.getRecommendTracker()
                ?.trackEvent(AnalyticsEvent.MOD_DELETE_POST_SUCCESS.eventName, null)
            showToastImpl(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
            adapter.removePost(postId)
            if (binding == null) return@deletePostBase
            stateController.state = (
                if (adapter.posts.isEmpty() && requireBinding().searchView.text.isNotEmpty()) {
                    LoadState.EMPTY
                } else {
                    LoadState.NORMAL
                }
            )
        }, failure = {
            loadingDialog.dismissSafely()
            showToastImpl(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }

    /**
     * The picker opens with the post's current visibility. The local model is changed and redrawn
     * only after the server confirms. Failure just closes the loading dialog and keeps the old
     * value.
     */
    private fun showVisibilityDialog(timeline: ModPostTimeline) {
        val context = context ?: return
        DomoBottomSheetDialogUtils.visibleRangePickerDialog(
            context,
            timeline.visibility
        ) { visibility ->
            val loadingDialog = DomoLoadingView.createDialog(context)
            loadingDialog.showSafely()

            PostVisibilityUpdater.updateVisibility(
                context,
                PostUpdateVisibility(timeline.postId, visibility),
                success = {
                    loadingDialog.dismissSafely()
                    timeline.visibility = visibility
                    adapter.notifyPostChanged(timeline.postId)
                },
                failure = {
                    loadingDialog.dismissSafely()
                }
            )
        }
    }

    private fun showToastImpl(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        // The previous toast is cancelled so that quick repeated errors show one message, not a
        // queue.
        toast?.cancel()
        toast = ToastBuilder(context).setStyle(style)
            .setText(getString(resId)).build()
        toast?.show()

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DomoModCenterSearchBinding.inflate(inflater, container, false)

        return requireBinding().root
    }

    override fun onDestroyView() {
        // The presenter is disposed before the binding is cleared, so pending search work stops
        // while the view still exists.
        searchHelper.dispose()
        super.onDestroyView()

        binding = null
    }

    override fun onStart() {
        val context = context
        if (context != null && binding != null) {
            // Posting to the edit text defers the check until after the view is laid out. The
            // keyboard is hidden only when the box already has text, for example when returning to
            // existing results.
            requireBinding().searchView.editText.post {
                binding?.searchView?.editText?.text?.let {
                    if (it.isEmpty()) {
                        return@post
                    }
                    searchHelper.hideKeyboard(context, requireBinding().searchView.editText.windowToken)
                }
            }
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters here. initView wires the list, the data source is set, and the
        // overlays are built before applyVisibility, because findViewForState reads the lateinit
        // overlay views.
        initView()
        domoBlackOutHelper = BlackListMenuHelper(view.context)
        stateController.setDataSource(this)
        setupErrorAndEmptyViews()
        stateController.applyVisibility()
    }

    override fun onPostClicked(postId: String) {
        findNavController().navigateToPostDetail(postId, null, null)
    }

    override fun onStateChanged(old: LoadState, new: LoadState) {

    }

    /**
     * NORMAL maps to no overlay view. LOADING uses the binding's loading view, which is null once
     * the view is destroyed.
     */
    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.NORMAL -> null
            LoadState.EMPTY -> emptyView
            LoadState.ERROR -> networkErrorView
            LoadState.LOADING -> binding?.loadingView
        }
    }

    override fun onTimelineItemClick(item: ModerationAction, base: PostTimelineBase?) {
        if (base == null) return
        // A base that is not a ModPostTimeline gives a null subdomoId. Content tagging then does
        // nothing, and pinning passes null, so no other post's sticky flag is cleared.
        val timeline = base as? ModPostTimeline
        val subdomoId = timeline?.subdomo?.id
        when (item) {
            ModerationAction.DELETE -> {
                deletePost(base.postId)
            }

            ModerationAction.STICKY -> {
                DimoCommunity.getRecommendTracker()
                    ?.trackEvent(AnalyticsEvent.CLICK_MOD_STICKY.eventName, null)
                setPostSticky(base.postId, true, subdomoId)
            }

            ModerationAction.CANCEL_STICKY -> {
                setPostSticky(base.postId, false, subdomoId)
            }

            ModerationAction.REMOVE -> {
                // An already-removed post does not open the removal reason sheet again.
                if (base.modStatus == ModProcessStatus.REMOVED) {
                    return
                }
                val ids = arrayListOf(base.postId)
                PostRemoveReasonBottomFragment.newInstance(
                    base.subdomo.id,
                    ids
                ).show(childFragmentManager, "")
            }

            ModerationAction.APPROVE -> submitModStatus(
                listOf(base.postId),
                ModProcessStatusUpdate.APPROVED,
                null
            )

            ModerationAction.CONTENT_TAG -> {
                val tags = arrayListOf<TimelineSubdomoTag>()
                tags.addAll(base.subdomoTags)
                val ids = arrayListOf(base.postId)
                subdomoId?.let {
                    ContentTagPickerBottomFragment.newInstance(
                        subdomoId,
                        base.subdomo.isModerator,
                        tags,
                        ids
                    ).show(childFragmentManager, "")
                }
            }

            else -> {}
        }
    }

    /**
     * Updates optimistically. The vote is applied to the listed post and reported through callback
     * before the request. On failure the previous direction, or NONE if there was no post, is
     * restored and reported again.
     */
    override fun onVote(
        direction: VoteDirection,
        postId: String,
        source: PostDisplayMode,
        callback: ((PostTimelineBase) -> Unit)?
    ) {
        val target = adapter.posts.firstOrNull { it.postId == postId }
        val oldDirection = target?.voteDirection
        target?.apply {
            applyVoteDirection(direction)
        }
        target?.also { t ->
            callback?.invoke(t)
        }
        adapter.notifyPostChanged(postId)
        timelineLoader.votePost(
            direction,
            postId,
            success = {},
            failure = {
                target?.apply {
                    applyVoteDirection(oldDirection ?: VoteDirection.NONE)
                }
                target?.also { t ->
                    callback?.invoke(t)
                }
                adapter.notifyPostChanged(postId)
                showToastImpl(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            },
        )
    }


    override fun onReport(postId: String) {

    }

    override fun onStatusFilterChanged(modProcessStatus: ModProcessStatus) {
    }

    override fun onSubdomoClick(subdomoId: String) {
        findNavController().navigateToCommunityDetail(subdomoId)
    }

    override fun onPass(postId: String) {
        submitModStatus(listOf(postId), ModProcessStatusUpdate.APPROVED, null)
    }

    override fun onRemoveReasonChosen(postId: String, i: Int, subdomoId: String) {
        PostAIParamsBottomFragmentDialog.newInstance(
            postId,
            i,
            subdomoId
        ).show(childFragmentManager, "")
    }

    override fun onCommentClick(postId: String) {
        // The keyboard opens automatically only when the post is found and has no comments. An
        // unknown post gives null, so it stays closed.
        val commentCount = adapter.posts.find { it.postId == postId }?.comments
        findNavController().navigateToPostDetail(
            postId,
            null,
            null,
            autoOpenKeyboard = commentCount != null && commentCount < 1
        )
    }

    override fun onVisibilityClick(postId: String) {
        val post = adapter.posts.find { it.postId == postId } ?: return
        showVisibilityDialog(post)
    }

    /**
     * Opens the same removal reason sheet as the REMOVE action. Unlike that path, it has no check
     * for posts that are already removed.
     */
    override fun onRemove(postId: String) {
        val post = adapter.posts.find { it.postId == postId } ?: return
        val ids = arrayListOf(postId)
        PostRemoveReasonBottomFragment.newInstance(
            post.subdomo.id, ids
        ).show(childFragmentManager, "")
    }

    override fun onShare(postId: String) {

    }

    override fun onResult(subTitle: String, description: String) {
        RemoveReasonDetailBottomFragment.newInstance(subTitle, description)
            .show(childFragmentManager, "")
    }

    override fun onTag(postId: String) {
    }

    override fun onCheckboxClick(postId: String) {
    }

    override fun onCount(filteredCount: Int) {
        DeepLinkRouter.showUserSummary(childFragmentManager, filteredCount)
    }

    /**
     * The post comes from selectedPostId. The share rec event is logged right after shareEntry is
     * called, with nothing that checks whether onNotInstalled fired.
     */
    override fun onPlatformSelected(platform: SharePlatform) {
        val context = context ?: return
        val activity = activity as? AppCompatActivity ?: return
        val currentPostId = selectedPostId ?: return
        val timeline = adapter.posts.find { it.postId == currentPostId } ?: return

        ShareHelper.shareEntry(
            activity, timeline.postToShareEntry(), platform,
            onNotInstalled = {
                ToastBuilder(context).setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(platform.getNotInstalledMessage(context)).show()
            })
        DimoCommunity.getRecommendTracker()?.trackRecEvent(
            null, timeline.postId, timeline.postType, null,
            RecEventType.SHARE, "1", RecEventBizID.SEARCH, null
        )

    }

    /**
     * Each action targets the post saved by onMoreClick, and nothing happens if it has left the
     * list. DELETE asks for confirmation before deletePost runs.
     */
    override fun onOptionClick(type: PostShareAction) {
        val context = context ?: return
        val currentPostId = selectedPostId ?: return
        val timeline = adapter.posts.find { it.postId == currentPostId } ?: return
        when (type) {
            PostShareAction.CREATE_IMAGE -> {
                startActivity(
                    DomoShareImageActivity.createIntent(
                        context,
                        ShareSubjectType.POST,
                        timeline.postShareImage()
                    )
                )
                // Replaces the default activity transition with the fade animations for the share
                // image screen.
                activity?.overridePendingTransition(R.anim.domo_fade_in, R.anim.domo_fade_out)

                DimoCommunity.getRecommendTracker()?.trackRecEvent(
                    null, currentPostId, timeline.postType, null,
                    RecEventType.SHARE, "1", RecEventBizID.SEARCH, null
                )
            }

            PostShareAction.COPY_LINK -> {
                DimensionUtils.copyShareUrl(context, timeline.postToShareEntry())
            }

            PostShareAction.CONTENT_TAG -> {
                val tags = arrayListOf<TimelineSubdomoTag>()
                tags.addAll(timeline.subdomoTags)
                val ids = arrayListOf(currentPostId)
                ContentTagPickerBottomFragment.newInstance(
                    timeline.subdomo.id,
                    timeline.subdomo.isModerator,
                    tags,
                    ids
                ).show(childFragmentManager, "")
            }

            PostShareAction.REPORT -> {
                ReportPickerFragment.newInstance(
                    ReportTargetType.POST,
                    currentPostId,
                    timeline.subdomo.id
                ).show(childFragmentManager, "")
            }

            PostShareAction.DELETE -> {
                DialogStyleFactory.showTipsDeleteDialog(context) {
                    deletePost(currentPostId)
                }
            }

            PostShareAction.BLACK_LIST -> {
                domoBlackOutHelper.showBlackListMenu(timeline)
            }

            PostShareAction.VISIBLE_RANGE -> showVisibilityDialog(timeline)

            else -> {}
        }
    }

    /**
     * selectedPostId is saved before the user lookup. The post's author gets the owner action set
     * and everyone else gets the quick set. With no signed-in user, no sheet is shown.
     */
    override fun onMoreClick(postId: String) {
        val context = context ?: return
        val post = adapter.posts.find { it.postId == postId } ?: return
        selectedPostId = postId
        val user = UserCenter.getInstance().getUser() ?: return
        val actions = if (user.uid == post.user.uid) {
            PostShareAction.ownerActions
        } else {
            PostShareAction.quickActions
        }
        DomoBottomSheetDialogUtils.showShareDialog(context, this, actions)
    }

    override fun onSortChanged(sortType: PopularSortType) {
        val context = context ?: return
        when (sortType) {
            // Hot and newest start a new search at once and keep the earlier top range, so
            // switching back to top can reuse it.
            PopularSortType.HOT, PopularSortType.NEWEST -> {
                searchPosts(
                    true, requireBinding().searchView.text, null, null,
                    TimelineSortCacheData(
                        sortType,
                        sortCache.topSortType
                    ), true
                )
            }

            PopularSortType.TOP -> {
                // Top waits for a date choice, then searches from that choice's publish time up to
                // now.
                SortPickerPopMenu.showDatePicker(context) {
                    searchPosts(
                        true,
                        requireBinding().searchView.text,
                        it.publishAt,
                        Date(),
                        TimelineSortCacheData(sortType, it),
                        true
                    )
                }
            }

            else -> {}
        }
        // Runs at once, before the new search or the date choice completes, so the adapter redraws
        // with the sort it already has.
        adapter.notifyDataSetChanged()
    }
}
