/*
 * Shows the results for one search: matching communities in a row inside a header, above a post
 * list that pages in more posts on load-more. A StateViewSwitcher swaps in the loading, empty and
 * error views. onViewCreated builds the header, wires load-more and runs the first search with the
 * query from the arguments. Later typing is debounced through searchHelper, and the task from
 * createTimerTask hops to the UI thread before searchPosts runs. The fragment answers the post
 * list, community row and share sheet callbacks itself. It keeps selectedPostId from opening the
 * sheet until an option is picked, and joinedSubdomoId with joinedAction for the community change
 * broadcast.
 */
package com.talribex.community.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.binding2.DomoSearchCollectionFragmentBinding
import app.ui.binding2.EmptyNotJoinCommunityBinding
import app.ui.binding2.NetworkErrorViewBinding
import app.ui.binding2.PostsSearchSectionViewHolderBinding
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.CommunityBroadcasts
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.managerCenter.CenterMode
import com.talribex.community.model.PostType
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.navigateToPostDetail
import com.talribex.community.popMenu.SortType
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.post.detail.commentDetail.applyVoteDirection
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.report.ReportTargetType
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostTimelineBase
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
import com.talribex.community.timeline.PostsAdapter
import com.talribex.community.timeline.TimelineAdapter
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import java.util.TimerTask
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

/**
 * The results hub of a search: the matching communities in a horizontal row above the matching
 * posts, with more posts paged in as the list is pulled up. Reached from the autocomplete search
 * ("search all") with the query as its "search_string" argument.
 */
class DomoSearchCollectionFragment : Fragment(),
    PostsAdapter.PostActionListener,
    SubdomoAdapter.SubdomoListener,
    ShareOptionsView.OptionClickListener<PostShareAction>,
    StateViewSwitcher.StateDataSource {

    /** The posts list; a timeline list that finds and redraws a post by its id. */
    class SearchPostsAdapter(listener: PostsAdapter.PostActionListener) :
        TimelineAdapter<PostTimeline>(listener, false) {
        /**
         * Exposes the adapter's current post list to callers outside it.
         */
        fun currentPosts(): List<PostTimeline> = posts

        fun notifyPostChanged(postId: String) {
            // The Unit payload asks for a partial rebind of that row. An id not in the list
            // changes nothing.
            findPositionByPostId(postId)?.let { notifyItemChanged(it, Unit) }
        }
    }

    /**
     * Null outside the view's lifetime. The binding getter below throws if it is read then, so
     * callbacks check bindingOrNull instead.
     */
    var bindingOrNull: DomoSearchCollectionFragmentBinding? = null
        private set
    val binding: DomoSearchCollectionFragmentBinding
        get() = bindingOrNull!!

    /**
     * Holds the last searched string and the debounced task, and is disposed in onDestroyView.
     */
    val searchHelper = DomoSearchViewModel()
    val postsAdapter = SearchPostsAdapter(this)
    private val subdomoAdapter = SubdomoAdapter()
    private val postActions = PostActions()
    private val stateController = StateViewSwitcher()
    private var toast: Toast? = null
    private var networkErrorView: View? = null
    private var emptyView: View? = null
    private var subdomoSearchView: SubdomoSearchView? = null
    private var sectionTitle: PostsSearchSectionViewHolderBinding? = null
    /**
     * Set when the share sheet opens for a post. Each sheet option looks the post up again by this
     * id and does nothing if it is gone.
     */
    private var selectedPostId: String? = null
    /**
     * The last community joined or left, together with joinedAction. sendSubdomoChange broadcasts
     * this pair.
     */
    private var joinedSubdomoId: String? = null
    private var joinedAction: JoinAction = JoinAction.JOIN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingOrNull = DomoSearchCollectionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        // The communities row and the posts title sit in one header above the posts.
        val header = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The community row is added to the header first, so it sits above the posts title that is
        // attached after it.
        subdomoSearchView = SubdomoSearchView(context).also {
            it.subdomosRecyclerView.adapter = subdomoAdapter
            header.addView(it)
        }
        sectionTitle = PostsSearchSectionViewHolderBinding.inflate(layoutInflater, header, true)
        subdomoAdapter.setListener(this)
        // As the adapter's header, the communities row and the title scroll together with the
        // posts.
        postsAdapter.headerView = header
        binding.postSearchRecyclerView.adapter = postsAdapter
        // Pull-to-refresh is off, and the layout only pages more posts in.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener {
            // Paging uses the last searched string, or the field's text if there is none. The
            // offset is the number of posts held: with 20 shown, the next page starts at 20.
            val query = searchHelper.lastSearchString ?: binding.searchView.text
            searchHelper.searchPosts(query, postsAdapter.getPostCount(), PostsLoadedHandler(this), LoadFailureHandler(this))
        }
        binding.cancelButton.setOnClickListener { findNavController().popBackStack() }
        val searchString = SearchCollectionArgs.fromBundle(requireArguments()).searchString
        // The query listener is attached only after this line, so the initial text is searched
        // directly by the searchPosts call at the end of this method, not through the debounce.
        binding.searchView.editText.setText(searchString)
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting starts no search of its own; searches come from text changes.
            override fun onQueryTextSubmit(query: String): Boolean = true

            override fun onQueryTextChange(newText: String): Boolean {
                // The same text as the last search is not searched again.
                if (newText == searchHelper.lastSearchString) return true
                // Each change schedules a search through searchHelper with a 500 ms delay.
                searchHelper.scheduleDebouncedTask(newText, 500, SearchTaskFactory(this@DomoSearchCollectionFragment))
                return true
            }
        })
        setupStateViews()
        stateController.setDataSource(this)
        // Visibility is applied once here so the state views match the initial state before any
        // search returns.
        stateController.applyVisibility()
        searchPosts(searchString)
    }

    private fun setupStateViews() {
        val container = binding.errorContainerView
        networkErrorView = NetworkErrorViewBinding.inflate(layoutInflater, container, false).apply {
            // Retry searches whatever is in the field now, not the query that failed.
            emptySignalAnomalyButton.setDebouncedClickListener { searchPosts(binding.searchView.text) }
            travelToHelp.setDebouncedClickListener(callback = NetworkErrorHelpClick(root.context, this@DomoSearchCollectionFragment))
        }.root
        emptyView = EmptyNotJoinCommunityBinding.inflate(layoutInflater, container, false).apply {
            joinCommunityButton.visibility = View.GONE
            emptyText.text = getString(R.string.domo_not_find_content)
        }.root
        // Both views are added to the container up front, and the state switcher then shows
        // whichever one findViewForState names.
        container.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        // searchHelper is disposed before the binding is cleared. Any search callback that still
        // arrives checks bindingOrNull and stops.
        searchHelper.dispose()
        super.onDestroyView()
        bindingOrNull = null
    }

    /** The debounced task runs on the timer's thread; the search itself goes back to the UI thread. */
    fun createTimerTask(query: String): TimerTask = object : TimerTask() {
        override fun run() {
            // When the fragment has no activity, the task does nothing.
            activity?.runOnUiThread(SearchQueryRunnable(this@DomoSearchCollectionFragment, query))
        }
    }

    /** Searches communities and posts for the query, replacing what is listed. */
    fun searchPosts(query: String) {
        // An empty query is ignored and the current state is kept.
        if (query.isEmpty()) return
        // The loading view shows until one of the two callbacks below sets the next state.
        stateController.state = LoadState.LOADING
        // On success the communities row is hidden when there are no communities and the posts
        // title when there are no posts. Load-more is enabled only if some posts came back. EMPTY
        // or NORMAL follows result.isEmpty, and any failure shows the error view.
        searchHelper.searchCollections(query, success = { result ->
            val binding = bindingOrNull ?: return@searchCollections
            subdomoAdapter.setData(result.subdomos)
            subdomoSearchView?.visibility = if (result.subdomos.isEmpty()) View.GONE else View.VISIBLE
            sectionTitle?.root?.visibility = if (result.posts.isEmpty()) View.GONE else View.VISIBLE
            postsAdapter.replacePosts(result.posts)
            binding.refreshLayout.setEnableLoadMore(result.posts.isNotEmpty())
            stateController.state = if (result.isEmpty) LoadState.EMPTY else LoadState.NORMAL
        }, failure = {
            bindingOrNull ?: return@searchCollections
            stateController.state = LoadState.ERROR
        })
    }

    fun showStyledToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        // The previous toast is cancelled so a new message replaces it at once and does not queue
        // behind it.
        toast?.cancel()
        toast = ToastBuilder(context).setStyle(style).setText(getString(resId)).build()
        toast?.show()
    }

    /** Tells the other screens that the user joined or left the community last acted on. */
    fun sendSubdomoChange() {
        val context = context ?: return
        // Before any join or leave succeeds there is nothing to broadcast.
        val subdomoId = joinedSubdomoId ?: return
        CommunityBroadcasts.sendSubdomoChange(
            context, CommunityBroadcasts.ACTION_USER_SUBDOMOS_CHANGE, arrayListOf(subdomoId), joinedAction
        )
    }

    override fun onStateChanged(oldState: LoadState, newState: LoadState) {}

    /**
     * NORMAL shows no state view, leaving the list visible.
     */
    override fun findViewForState(state: LoadState): View? = when (state) {
        LoadState.NORMAL -> null
        LoadState.EMPTY -> emptyView
        LoadState.ERROR -> networkErrorView
        LoadState.LOADING -> bindingOrNull?.loadingView
    }

    // Communities row

    override fun onSubdomoClick(subdomoId: String) {
        findNavController().navigateToCommunityDetail(subdomoId)
    }

    override fun onJoinAction(subdomoId: String, action: JoinAction) {
        // A community missing from the row is ignored.
        val subdomo = subdomoAdapter.subdomos.firstOrNull { it.id == subdomoId } ?: return
        val dialog = DomoLoadingView.createDialog(requireContext())
        // The blocking dialog stays up until the success lambda dismisses it, or until it is
        // handed to LoadErrorNetwork on failure.
        dialog.showSafely()
        postActions.joinSubdomo(subdomoId, action, {
            dialog.dismissSafely()
            // The community object held by the adapter is changed in place, then the whole row is
            // redrawn.
            subdomo.joined = action == JoinAction.JOIN
            subdomoAdapter.notifyDataSetChanged()
            joinedSubdomoId = subdomoId
            joinedAction = action
            // The join pair is recorded before JoinActionSuccess runs, so a broadcast sent from
            // there sees the new values.
            JoinActionSuccess(action, this)()
        }, LoadErrorNetwork(dialog, this))
    }

    // Posts

    override fun onPostLongClicked(postId: String, postType: PostType, aiRecTrace: AIRecTrace?) {
        // A long click opens the post detail. A plain click, handled below, does nothing.
        findNavController().navigateToPostDetail(postId, aiRecTrace, null)
    }

    override fun onPostClicked(postId: String, postType: PostType, aiRecTrace: AIRecTrace?) {}

    override fun onCommentClicked(postId: String, count: Int, postType: String) {
        // The keyboard opens only for a post with no comments: a count of 0 opens it and a count
        // of 3 does not.
        findNavController().navigateToPostDetail(postId, null, null, autoOpenKeyboard = count < 1)
    }

    override fun onCommentClick(postId: String) {
        val post = postsAdapter.findPostById(postId) ?: return
        // The post type is passed on as its enum name.
        onCommentClicked(postId, post.comments, post.postType.name)
    }

    /** The post header's visibility tap. */
    override fun onUserClicked(username: String) {
        val context = context ?: return
        // The argument is used as the post id for the lookup.
        val post = postsAdapter.findPostById(username) ?: return
        DomoBottomSheetDialogUtils.visibleRangePickerDialog(context, post.visibility, VisibilityUpdater(context, post, this))
    }

    /** The post header's more tap: the share sheet with the author's or the reader's actions. */
    override fun onSubdomoClicked(subdomoName: String) {
        val context = context ?: return
        // The argument is used as the post id. selectedPostId is set before the user check, so
        // with no signed-in user it changes but no sheet opens.
        val post = postsAdapter.findPostById(subdomoName) ?: return
        selectedPostId = post.postId
        val user = UserCenter.getInstance().user ?: return
        // The post's author gets ownerActions and any other reader gets quickActions.
        val actions = if (user.uid == post.user.uid) PostShareAction.ownerActions else PostShareAction.quickActions
        DomoBottomSheetDialogUtils.showShareDialog(context, this, actions)
    }

    /** The post header's join tap. */
    override fun onPostAction(postId: String, action: String, enable: Boolean) {
        // enable true leads to LEAVE and false to JOIN.
        val joinAction = if (enable) JoinAction.LEAVE else JoinAction.JOIN
        // The action string is passed as the community id both here and to loadPostIds.
        postActions.joinSubdomo(action, joinAction, {
            postsAdapter.loadPostIds(listOf(action), !enable)
            joinedSubdomoId = action
            joinedAction = joinAction
            JoinActionResult(joinAction, this)()
        }, NoOpAction)
    }

    override fun onTimelineItemClick(item: ModerationAction, timelineItem: PostTimelineBase?) {}

    override fun onVote(
        vote: VoteDirection,
        postId: String,
        mode: PostDisplayMode,
        callback: ((PostTimelineBase) -> Unit)?
    ) {
        val post = postsAdapter.findPostById(postId) ?: return
        val oldDirection = post.voteDirection
        // The vote is applied to the held post and redrawn before the request is sent.
        // oldDirection is kept for VoteApplier.
        post.applyVoteDirection(vote)
        callback?.invoke(post)
        postsAdapter.notifyPostChanged(postId)
        // On failure the earlier vote is put back.
        postActions.votePost(vote, postId, NoOpAction, VoteApplier(post, oldDirection, this, callback))
    }

    override fun onShare(postId: String) {
        // Share opens the same sheet as the header's more tap.
        onSubdomoClicked(postId)
    }

    override fun onSelectStateChanged(state: CenterMode) {}

    override fun onSortSelected(sortType: SortType, view: View) {}

    // Share sheet

    override fun onPlatformSelected(platform: SharePlatform) {
        val activity = activity as? AppCompatActivity ?: return
        // The post is found again by selectedPostId, so nothing is shared if it is no longer
        // listed.
        val post = selectedPostId?.let { postsAdapter.findPostById(it) } ?: return
        ShareHelper.shareEntry(activity, post.postToShareEntry(), platform, ErrorToastShower(activity, platform))
    }

    override fun onOptionClick(type: PostShareAction) {
        val context = context ?: return
        val post = selectedPostId?.let { postsAdapter.findPostById(it) } ?: return
        when (type) {
            PostShareAction.CREATE_IMAGE -> startActivity(
                DomoShareImageActivity.createIntent(context, ShareSubjectType.POST, post.postShareImage())
            )

            PostShareAction.REPORT -> ReportPickerFragment.newInstance(ReportTargetType.POST, post.postId, post.subdomo.id)
                .show(childFragmentManager, "")

            // Visibility goes through the same picker as the header's visibility tap, keyed by the
            // post id.
            PostShareAction.VISIBLE_RANGE -> onUserClicked(post.postId)

            PostShareAction.DELETE -> {
                val dialog = DomoLoadingView.createDialog(context)
                dialog.showSafely()
                // The loading dialog is handed to both the success and the error handler.
                postActions.deletePost(post.postId, DeletePostSuccess(dialog, this), DeletePostError(dialog, this))
            }

            else -> {}
        }
    }
}
