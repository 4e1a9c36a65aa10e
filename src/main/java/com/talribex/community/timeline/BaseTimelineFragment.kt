/*
 * Keeps one binding per view lifetime, feeds pages from the presenter into the adapter and moves
 * StateViewSwitcher between LOADING, NORMAL and EMPTY depending on whether the adapter holds
 * items. The refresh layout's pull and load-more gestures both end in loadTimeline, which pages by
 * the adapter's post count and the subclass's getLatestPublishAt. A loading flag keeps two appends
 * from overlapping. Row callbacks from PostsAdapter are answered through PostActions with small
 * callback objects. A vote is applied to the row before the request is sent, and a join result is
 * kept so sendSubdomoChanged can broadcast it later.
 */
package com.talribex.community.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.BaseTimelineFragmentBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talribex.community.BasePostFetcher
import com.talribex.community.LoadState
import com.talribex.community.StateViewSwitcher
import com.talribex.community.cache.TimelineSortCacheData
import com.talribex.community.common.CommunityBroadcasts
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.managerCenter.CenterMode
import com.talribex.community.navigateToPostDetail
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.popMenu.SortPickerPopMenu
import com.talribex.community.popMenu.SortType
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.post.detail.commentDetail.applyVoteDirection
import com.talribex.community.refresh.RefreshHeaderView
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.model.PostType
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.model.RecEventScene
import com.talribex.community.share.PostShareAction
import com.talribex.community.share.SharePlatform
import com.talribex.uikit.ToastBuilder
import java.util.Date
import sh.tyy.tycore.common.showSafely

/**
 * A pull-to-refresh post timeline (base_timeline_fragment): the subclass gives its fetcher, adapter and
 * empty view; this loads the pages, switches the load states and answers the post rows' actions.
 */
abstract class BaseTimelineFragment<T : PostTimelineBase, P : BasePostFetcher<T>, VH : RecyclerView.ViewHolder, A : PostsAdapter<T, VH>> :
    Fragment(), PostsAdapter.PostActionListener, TimelineListener, StateViewSwitcher.StateDataSource {

    abstract val presenter: P
    abstract val adapter: A
    abstract var emptyView: View

    /** The first post's publish time: later pages stay within it. */
    abstract fun getLatestPublishAt(): Date?
    abstract fun getLatestPostId(): String?
    abstract fun getPopMenuItems(): List<SortType>
    /** Pins the post just created (PostTimelineCache) where the feed shows it. */
    abstract fun restoreCachedTimeline()

    /** The title and id the host's ad settings give the feed; none by default. */
    open fun getHeaderTitle(): String? = null
    open fun getFeedId(): String? = null
    open fun getAdSourceId(): String? = null
    open fun getSubdomoId(): String? = null
    /** The recommendation scene the feed's events are reported in. */
    open val recEventScene: RecEventScene? get() = null
    open fun getTagFilter(): String? = tagFilter

    /** The post whose share sheet is open. */
    var selectedPostId: String? = null

    private var binding: BaseTimelineFragmentBinding? = null
    lateinit var rootView: ViewGroup
    /**
     * These getters dereference binding with !!, so they throw if used before onCreateView or
     * after onDestroyView.
     */
    val refreshLayout: SmartRefreshLayout get() = binding!!.refreshLayout
    val refreshHeaderView: RefreshHeaderView get() = binding!!.refreshHeaderView
    val recyclerView: RecyclerView get() = binding!!.recyclerView
    val timelineLoadingView: TimelineLoadingView get() = binding!!.timelineLoadingView

    /**
     * Its data source is set in onCreateView, and findViewForState tells it which view each state
     * shows.
     */
    val stateManager = StateViewSwitcher()
    private val postActions = PostActions()
    private var toast: Toast? = null

    /**
     * Starts at HOT with no top sort type. Each assignment pushes both the sort type and the top
     * sort type to the adapter, and loadTimeline and onSortTypeSelected both assign through it.
     */
    var sortTypeCache = TimelineSortCacheData<SortType>(PopularSortType.HOT, null)
        set(value) {
            field = value
            adapter.sortType = value.sortType
            adapter.popupMenu = value.topSortType
        }
    private var tagFilter: String? = null
    /**
     * Kept here so setLoadMoreEnabled can be called before the view exists; onCreateView applies
     * the stored value.
     */
    private var loadMoreEnabled = true
    /**
     * True between a fetch request and either of its callbacks; while it is set only appends are
     * refused.
     */
    private var loading = false
    /**
     * Set only by a successful join or leave in onPostAction, and sendSubdomoChanged sends nothing
     * while it is null.
     */
    private var joinedSubdomoId: String? = null
    private var joinedAction = JoinAction.JOIN

    fun setTagFilter(tag: String?) {
        tagFilter = tag
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
        binding?.refreshLayout?.setEnableLoadMore(enabled)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BaseTimelineFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        rootView = binding.container
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { resetAndReload() }
        binding.refreshLayout.setOnLoadMoreListener { loadTimeline(append = true) }
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(loadMoreEnabled)
        stateManager.setDataSource(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LOADING is set before any data arrives so the loading view shows, and
        // restoreCachedTimeline runs before the first fetch is started.
        stateManager.state = LoadState.LOADING
        stateManager.applyVisibility()
        restoreCachedTimeline()
        loadTimeline(append = false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the binding is dropped, callbacks that arrive later see null and stop.
        binding = null
    }

    override fun onStateChanged(oldState: LoadState, newState: LoadState) {}

    override fun findViewForState(state: LoadState): View? = when (state) {
        LoadState.NORMAL -> binding?.refreshLayout
        LoadState.EMPTY -> emptyView
        LoadState.LOADING -> binding?.timelineLoadingView
        // No view is tied to ERROR, because a failed load either switches to EMPTY or keeps the
        // current state.
        LoadState.ERROR -> null
    }

    /** Drops the loaded posts' paging and loads the first page again. */
    fun resetAndReload() {
        loadTimeline(append = false)
    }

    override fun onRefresh() {
        // Scrolls to the top first so the replaced first page is shown from its start.
        binding?.recyclerView?.scrollToPosition(0)
        resetAndReload()
    }

    /**
     * The first page, or the next one after the posts shown (by offset, within the first post's
     * publish time so that new posts don't shift the pages); [sortCacheData] changes the sort first.
     */
    fun loadTimeline(append: Boolean, sortCacheData: TimelineSortCacheData<SortType>? = null, shouldScroll: Boolean = false) {
        // A refresh goes through even while another load runs, but a second append does not, so
        // one scroll to the end asks for one page.
        if (loading && append) return
        sortCacheData?.let { sortTypeCache = it }
        loading = true
        // For example, with 20 posts shown an append asks for offset 20, bounded by the first
        // post's publish time, while a refresh asks for offset 0 with no bound.
        val offset = if (append) adapter.getPostCount() else 0
        val until = if (append) getLatestPublishAt() else null
        presenter.fetchData(offset, sortTypeCache.sortType.raw, null, until, null, { posts ->
            loading = false
            val binding = binding ?: return@fetchData
            if (append) {
                adapter.appendPosts(posts)
                // An empty page marks the footer as having no more data, and a refresh clears that
                // mark again below.
                binding.refreshLayout.finishLoadMore(0, true, posts.isEmpty())
            } else {
                adapter.replacePosts(posts)
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.resetNoMoreData()
            }
            stateManager.state = if (adapter.hasNoItems) LoadState.EMPTY else LoadState.NORMAL
            // An append scrolls to the item count minus the new posts: for example, 45 items after
            // 20 new posts goes to position 25.
            if (shouldScroll) binding.recyclerView.scrollToPosition(if (append) adapter.itemCount - posts.size else 0)
        }, {
            loading = false
            val binding = binding ?: return@fetchData
            // Both finish calls run because the failed request may have come from either gesture.
            binding.refreshLayout.finishRefresh(false)
            binding.refreshLayout.finishLoadMore(false)
            // Posts already shown stay on screen after a failure; only a list with no items
            // switches to the empty view.
            if (adapter.hasNoItems) stateManager.state = LoadState.EMPTY
            showToast(com.talribex.community.R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        }, getTagFilter())
    }

    fun showToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        // The previous toast is cancelled so quick repeated errors replace one another instead of
        // queueing.
        toast?.cancel()
        toast = ToastBuilder(context).setStyle(style).setText(getString(resId)).build().also { it.show() }
    }

    /** Tells the other screens that a community was joined or left here. */
    fun sendSubdomoChanged() {
        val context = context ?: return
        val subdomoId = joinedSubdomoId ?: return
        CommunityBroadcasts.sendSubdomoChange(
            context, CommunityBroadcasts.ACTION_USER_SUBDOMOS_CHANGE, arrayListOf(subdomoId), joinedAction
        )
    }

    protected open fun onSortTypeSelected(sortType: SortType) {
        // Only the sort type changes, and the top sort type is carried over from the current
        // cache.
        sortTypeCache = TimelineSortCacheData(sortType, sortTypeCache.topSortType)
        // Rows are rebound at once with the new sort, then the first page is fetched again.
        adapter.notifyDataSetChanged()
        resetAndReload()
    }

    override fun onSortSelected(sortType: SortType, view: View) {
        val context = context ?: return
        // The picker opens at the tapped view with the current sort marked, and a pick goes
        // through onSortTypeSelected, which subclasses may override.
        SortPickerPopMenu(context, getPopMenuItems()) { onSortTypeSelected(it) }.show(view, sortType)
    }

    /** A tap on a post row. */
    override fun onPostLongClicked(postId: String, postType: PostType, aiRecTrace: AIRecTrace?) {
        openPostDetail(postId, postType, aiRecTrace)
    }

    open fun openPostDetail(postId: String, postType: PostType, trace: AIRecTrace?) {
        findNavController().navigateToPostDetail(postId, trace, recEventScene)
    }

    override fun onCommentClicked(postId: String, count: Int, postType: String) {
        // The keyboard opens by itself only for a post with no comments: a count of 0 opens it,
        // while 1 or more does not.
        findNavController().navigateToPostDetail(postId, null, null, autoOpenKeyboard = count < 1)
    }

    override fun onCommentClick(postId: String) {
        // A post no longer in the adapter is ignored.
        val post = adapter.findPostById(postId) ?: return
        onCommentClicked(postId, post.comments, post.postType.name)
    }

    /** The post header's visibility tap: the range picker, then the update (VisibilityChangeHandler). */
    override fun onUserClicked(username: String) {
        val context = context ?: return
        // The string passed in is looked up as a post id.
        val post = adapter.findPostById(username) ?: return
        DomoBottomSheetDialogUtils.visibleRangePickerDialog(context, post.visibility, VisibilityChangeHandler(context, post, this))
    }

    /** The post header's more tap: the author may delete the post. */
    override fun onSubdomoClicked(subdomoName: String) {
        val context = context ?: return
        val post = adapter.findPostById(subdomoName) ?: return
        val dialog = DomoLoadingView.createDialog(context)
        // The loading dialog is shown before the request, and both callback objects receive it
        // along with this fragment.
        dialog.showSafely()
        postActions.deletePost(post.postId, SelfPostDeleteCallback(dialog, this, post.postId), SelfPostDeleteErrorCallback(dialog, this))
    }

    /** The post header's join tap: `action` is the community, `enable` whether it is joined. */
    override fun onPostAction(postId: String, action: String, enable: Boolean) {
        // enable true means the community is already joined, so the tap leaves it; false joins it.
        val joinAction = if (enable) JoinAction.LEAVE else JoinAction.JOIN
        postActions.joinSubdomo(action, joinAction, {
            // The adapter gets the new joined state for that community id, which is the opposite
            // of enable.
            adapter.loadPostIds(listOf(action), !enable)
            // Recorded so a later sendSubdomoChanged can broadcast this change.
            joinedSubdomoId = action
            joinedAction = joinAction
            JoinSuccessCallback(joinAction, this)()
        }, {
            showToast(com.talribex.community.R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }

    override fun onTimelineItemClick(item: ModerationAction, timelineItem: PostTimelineBase?) {
        val context = context ?: return
        val post = timelineItem ?: return
        // Only DELETE acts here; any other moderation action is ignored.
        when (item) {
            ModerationAction.DELETE -> {
                val dialog = DomoLoadingView.createDialog(context)
                dialog.showSafely()
                postActions.deletePostBase(post.postId, ModDeletePostSuccess(dialog, this, post.postId), ModDeletePostError(dialog, this))
            }
            else -> Unit
        }
    }

    override fun onVote(vote: VoteDirection, postId: String, mode: PostDisplayMode, callback: ((PostTimelineBase) -> Unit)?) {
        val post = adapter.findPostById(postId) ?: return
        // The old direction is saved before the change so the failure callback can restore it.
        val oldDirection = post.voteDirection
        post.applyVoteDirection(vote)
        callback?.invoke(post)
        // The Unit payload asks for a partial rebind of that row rather than a full one.
        adapter.findPositionByPostId(postId)?.let { adapter.notifyItemChanged(it, Unit) }
        // On failure the earlier vote is put back.
        postActions.votePost(vote, postId, {}, VoteFailureCallback(post, oldDirection, this, callback))
    }

    /**
     * The share sheet (common/DomoBottomSheetDialogUtils.showShareDialog, answering through the two
     * hooks below) is not in the build yet: the tap only marks the post.
     */
    override fun onShare(postId: String) {
        // Kept so the share hooks below know which post the choice is for.
        selectedPostId = postId
    }

    /**
     * Both hooks do nothing here, and subclasses override them to act on the share choice.
     */
    open fun onPlatformSelected(platform: SharePlatform) {}

    open fun onShareItemSelected(type: PostShareAction) {}

    override fun onSelectStateChanged(state: CenterMode) {}
}
