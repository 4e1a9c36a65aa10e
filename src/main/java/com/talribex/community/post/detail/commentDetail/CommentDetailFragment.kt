/*
 * Shows one comment with its child replies, loads both from the service keyed by the navigation
 * argument commentId, and lets the user reply, vote, sort, report, block, pin and delete. The top
 * comment lives in commentDetail, whose setter sends each assignment through applyDetail to the
 * header views. The reply list is kept twice, in commentAdapter and in the inherited comments
 * list, and every load, post or delete updates both before setting stateViewSwitcher to EMPTY or
 * NORMAL. Network callbacks can arrive after the view is gone, so most of them test binding before
 * touching views. The shared popMenu acts on replyTarget, which onMoreClick or the toolbar menu
 * sets before showing it.
 */
package com.talribex.community.post.detail.commentDetail

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import app.build.MenuData
import app.build.PopMenuWindow
import app.build.VerticalGravity
import app.menu.DomoMoreMenuBuilder
import app.menu.DomoMoreMenuBuilder.TargetType
import app.menu.DomoMoreMenuBuilder.UserType
import app.ui.binding2.CommentDetailFragmentBinding
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.loadUserAvatar
import com.talribex.community.navigateToPostDetail
import com.talribex.community.cache.TimelineSortCache
import com.talribex.community.common.DomoNavigationBar
import com.talribex.community.common.copyText
import com.talribex.community.common.findNavController as findNavControllerOf
import com.talribex.community.common.showDeleteDialog
import com.talribex.community.common.showSingleImagePreview
import com.talribex.community.common.withDPrefix
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.editor.CommentInputView
import com.talribex.community.popMenu.BestSortPopMenu
import com.talribex.community.popMenu.PostSortType
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.report.ReportTargetType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListUserTarget
import com.talribex.community.service.model.Comment
import com.talribex.community.service.model.CommentBase
import com.talribex.community.service.model.CommentDetail
import com.talribex.community.service.model.CommentVote
import com.talribex.community.service.model.DeleteBase
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.timeline.ModerationAction
import com.talribex.community.timeline.ModeratorMenu
import com.talribex.community.timeline.ModeratorMenuListener
import com.talribex.community.timeline.TimelineTargetType
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import events.CommentDeletedEvent
import events.CommentPostedEvent
import events.CommentUpdatedEvent
import platform.DimensionUtils

/**
 * Implements the adapter, footer, sort-menu and moderator-menu listeners itself, so list rows, the
 * header's bottom menu and both popups all call back into this fragment.
 */
class CommentDetailFragment : CommentListFragment<Comment>(),
    CommentDetailListAdapter.CommentDetailListener,
    CommentDetailFooterView.CommentActionListener,
    BestSortPopMenu.SortSelectionListener,
    ModeratorMenuListener<String> {
    /**
     * Supplies commentId, which is the comment fetched for the header, the parent whose children
     * are listed and the default reply parent, plus showOriginPostHeader for the adapter.
     */
    private val args: CommentDetailFragmentArgs by navArgs()

    /**
     * Built once per fragment instance, not per view, so its rows outlive onDestroyView and are
     * reattached in onViewCreated when comments is already set.
     */
    private val commentAdapter: CommentDetailListAdapter = CommentDetailListAdapter(this)

    /**
     * Null from onDestroyView until the next onCreateView; asynchronous callbacks check it before
     * touching views.
     */
    private var binding: CommentDetailFragmentBinding? = null

    /**
     * Assigning while binding is null stores the value, but applyDetail returns early, so
     * onViewCreated applies it again once views exist.
     */
    private var commentDetail: CommentDetail? = null
        set(value) {
            field = value
            applyDetail(value)
        }

    /**
     * Created in onViewCreated; onMoreClick and onMenuItemClick use it and must not run before the
     * view exists.
     */
    private lateinit var popMenu: PopMenuWindow

    private lateinit var moderatePopMenu: ModeratorMenu<String>

    /**
     * Only a reference; the dispatcher registration in onCreate is tied to this fragment's
     * lifecycle.
     */
    private var backCallback: OnBackPressedCallback? = null

    /**
     * The comment the popup menu acts on: a reply row set by onMoreClick or the detail set by the
     * toolbar menu. Copy, report, block, delete and sticky all read it.
     */
    private var replyTarget: CommentBase? = null

    lateinit var sortTypeMenu: BestSortPopMenu
        private set

    /**
     * The setter mirrors each change into commentAdapter.sortOrder, so the adapter never disagrees
     * with the order last loaded.
     */
    private var sortType: PostSortType = PostSortType.BEST
        set(value) {
            field = value
            commentAdapter.sortOrder = value
        }

    /**
     * Throws when the view is destroyed; callers test binding first or run only while views exist.
     */
    private val requireBinding: CommentDetailFragmentBinding
        get() = binding!!

    /**
     * These overrides give the base CommentListFragment its views. Each one returns null once the
     * view is gone, except navigationBar, which goes through requireBinding.
     */
    override val commentInputView: CommentInputView?
        get() = binding?.commentInputView

    override val rootView: View?
        get() = binding?.root

    override val isContentAvailable: Boolean
        get() = binding != null

    override val scrollView: NestedScrollView?
        get() = binding?.rootScrollView

    override val recyclerView: RecyclerView?
        get() = binding?.commentRecyclerView

    override val emptyView: View?
        get() = binding?.emptyView

    override val contentFrame: FrameLayout?
        get() = binding?.contentDeletedContainerView

    override val loadingView: View?
        get() = binding?.listLoadingView

    override val navigationBar: DomoNavigationBar get() {
        return requireBinding.actionBar
    }

    override val contentGroup: ViewGroup? get() {
        return binding?.refreshLayout
    }

    /**
     * Sets the detail as reply target only when no reply parent has been chosen, so a refresh of
     * the detail does not undo a reply the user picked.
     */
    private fun applyDetail(detail: CommentDetail?) {
        if (binding == null) return
        if (commentPublishHelper.replyCommentId == null) {
            commentPublishHelper.setReplyToComment(detail)
        }
        detail?.let(this::bindDetail)
        // A null detail, or one without the moderator flag, hides moderation controls in both the
        // list rows and the header menu.
        commentAdapter.showModerate = detail?.isModerator ?: false
        requireBinding.detailView.bottomMenu.showModerate = detail?.isModerator ?: false
    }

    private fun bindDetail(detail: CommentDetail) {
        // Glide needs a context, so the action bar avatar and name are skipped when the fragment
        // is detached; the rest of the header still binds.
        context?.let {
            Glide.with(it)
                .loadUserAvatar(detail.user.avatarIcon)
                .into(requireBinding.actionBar.iconView)
            requireBinding.actionBar.text = detail.user.username.withDPrefix()
        }
        requireBinding.detailView.topMenu.bindUser(
            detail.user.uid,
            detail.user.avatarIcon,
            detail.user.username,
            detail.createdAt,
            detail.user.isVip,
            detail.isSticky
        )
        requireBinding.detailView.bottomMenu.bind(detail, this)
        val markdownContent = detail.markdownContent
        // Markdown wins: when markdownContent is non-null it is shown and plain content is
        // ignored; otherwise content goes to titleText.
        if (markdownContent != null) {
            requireBinding.detailView.markdownText = markdownContent
        } else {
            requireBinding.detailView.titleText = detail.content
        }
        requireBinding.detailView.image = detail.image
    }

    private fun setupPopMenu(window: PopMenuWindow) {
        // Dispatches on the menu IDs produced by DomoMoreMenuBuilder; each action reads
        // replyTarget as it was when the menu opened.
        window.setOnItemClickListener { item ->
            when (item.menuID) {
                "menu_id_cancel_sticky" -> updateSticky(false)
                "menu_id_sticky" -> updateSticky(true)
                "menu_id_copy" -> {
                    // Nothing is copied when the target has no content or the fragment has no
                    // context.
                    replyTarget?.content?.let {
                        val context = this.context ?: return@let
                        DimensionUtils.copyText(context, it)
                    }
                }

                "menu_id_delete" -> {
                    // Delete asks first; deleteCurrentComment runs only from the dialog's confirm
                    // action.
                    context?.let {
                        DialogStyleFactory.showDeleteDialog(it, getString(R.string.confirm_delete_dialog_title), getString(R.string.tips_delete_dialog_message)) { deleteCurrentComment() }
                    }
                }

                "menu_id_report" -> {
                    replyTarget?.let {
                        // Opens the report picker as a child fragment with the target's id and
                        // subdomoId.
                        ReportPickerFragment.newInstance(ReportTargetType.COMMENT, it.id, it.subdomoId)
                            .show(childFragmentManager, null)
                    }
                }

                "menu_id_black_out" -> {
                    // Blocks the target's author as a single-user list. On success the reply list
                    // reloads from offset 0; on failure a network error toast is shown.
                    replyTarget?.let { comment ->
                        comment.user?.let { user ->
                            domoBlackOutHelper.submitBlackList(
                                BlackListIn(
                                    listOf(
                                        BlackListUserTarget(id = user.uid)
                                    )
                                ),
                                user.username.withDPrefix(),
                                { loadComments(true) },
                                { showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR) }
                            )
                        }
                    }
                }
            }
            // Runs after every click, including IDs not handled above, so the window never stays
            // open after a selection.
            window.dismiss()
        }
    }

    /**
     * Fetches the header comment. Without a logged-in user or token it returns silently and shows
     * no loading state.
     */
    private fun loadDetail() {
        val user = UserCenter.instance.user ?: return
        val token: String = user.token ?: return
        // The spinner appears only on the first load; a refresh keeps the current header visible.
        if (commentDetail == null) {
            binding?.detailLoadingView?.visibility = View.VISIBLE
        }
        DomoServiceProvider
            .domoService(token)
            .getCommentDetail(args.commentId)
            .enqueue(object : Callback<DomoResult<CommentDetail>> {
                override fun onResponse(
                    call: Call<DomoResult<CommentDetail>>,
                    response: Response<DomoResult<CommentDetail>>
                ) {
                    binding?.detailLoadingView?.visibility = View.GONE
                    // A 404 switches to the deleted-content view before the binding check, so it
                    // runs even when the view is already gone.
                    if (response.code() == 404) {
                        showContentDeletedView()
                    }
                    if (binding == null) return
                    // Pull-to-refresh ends on every response that reaches here, whether or not the
                    // body carries data.
                    requireBinding.refreshLayout.finishRefresh(false)
                    val result = response.body() ?: return
                    // A non-zero code leaves the current detail untouched; code 0 assigns it and,
                    // through the setter, rebinds the header.
                    if (result.code != 0) return
                    commentDetail = result.data
                }

                override fun onFailure(call: Call<DomoResult<CommentDetail>>, t: Throwable) {
                    if (binding == null) return
                    requireBinding.detailLoadingView.visibility = View.GONE
                    requireBinding.refreshLayout.finishRefresh(false)
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            })
    }

    /**
     * Loads one page of at most 20 child comments. The offset is 0 on refresh, otherwise the
     * adapter's row count; with 40 rows loaded, load-more asks for offset 40, limit 20. The
     * sortType argument becomes the field only after a successful response, so a failed sort
     * switch keeps the old order.
     */
    private fun loadComments(
        isRefresh: Boolean,
        sortType: PostSortType = this.sortType,
        onlyPageOne: Boolean = false
    ) {
        val user = UserCenter.instance.user ?: return
        val token: String = user.token ?: return
        // The loading state is shown when nothing is listed yet or when onlyPageOne forces it, as
        // on a sort change.
        if (commentAdapter.comments.isEmpty() || onlyPageOne) {
            stateViewSwitcher.state = LoadState.LOADING
        }
        DomoServiceProvider
            .domoService(token)
            .listChildComments(
                args.commentId,
                if (isRefresh) 0 else commentAdapter.comments.size,
                20,
                sortType.raw
            ).enqueue(object : Callback<DomoResult<List<Comment>>> {
                override fun onResponse(
                    call: Call<DomoResult<List<Comment>>>,
                    response: Response<DomoResult<List<Comment>>>
                ) {
                    val result = response.body() ?: return
                    // A non-zero code sets ERROR before the binding check, so the state switcher
                    // changes even without a view.
                    if (result.code != 0) {
                        stateViewSwitcher.state = LoadState.ERROR
                        if (binding == null) return
                        requireBinding.refreshLayout.finishRefresh()
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                        return
                    }
                    if (binding == null) return
                    this@CommentDetailFragment.sortType = sortType
                    if (isRefresh) {
                        commentAdapter.setData(result.data)
                        comments = ArrayList(result.data)
                        requireBinding.refreshLayout.finishRefresh(true)
                    } else {
                        commentAdapter.appendComments(result.data)
                        // Appending keeps the first copy of each id in comments. If 20 are listed
                        // and a page of 20 repeats one of them, comments ends with 39.
                        comments = (comments?.toMutableList() ?: mutableListOf())
                            .apply { addAll(result.data) }
                            .distinctBy { it.id }
                    }
                    if (comments?.isEmpty() == true) {
                        stateViewSwitcher.state = LoadState.EMPTY
                    } else {
                        stateViewSwitcher.state = LoadState.NORMAL
                    }
                    // An empty page after rows exist marks the end of the list. An empty first
                    // page instead takes the finishRefresh or finishLoadMore branch, with the
                    // state already set to EMPTY.
                    if (result.data.isEmpty() && comments?.isEmpty() == false) {
                        requireBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    } else if (isRefresh) {
                        requireBinding.refreshLayout.finishRefresh()
                    } else {
                        requireBinding.refreshLayout.finishLoadMore()
                    }
                }

                override fun onFailure(call: Call<DomoResult<List<Comment>>>, t: Throwable) {
                    stateViewSwitcher.state = LoadState.ERROR
                    if (binding == null) return
                    requireBinding.refreshLayout.finishRefresh()
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            })
    }

    override fun onMoreClick(view: View, commentCollectionId: String) {
        popMenu.apply {
            // An id not in the adapter leaves replyTarget null, and the menu is still built from
            // the poster check alone.
            replyTarget = commentAdapter.comments.firstOrNull {
                it.id == commentCollectionId
            }
            updatePopMenu(this, true)
            // A second tap on the same anchor closes the open menu instead of reopening it.
            if (isShowing()) {
                dismiss()
            } else {
                showAtAnchorSimple(view, DimensionUtils.dp(0), VerticalGravity.TOP)
            }
        }
    }

    override fun onImageClick(previewUrl: Uri?, sourceUrl: Uri, image: View) {
        val context = context ?: return
        DimensionUtils.showSingleImagePreview(context, previewUrl, sourceUrl, image)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as owner, so the dispatcher drops the callback when the
        // fragment is destroyed. When showExitDialogIfNeeded returns true, back does not navigate.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (showExitDialogIfNeeded()) return
                findNavController().navigateUp()
            }
        }
        requireActivity().onBackPressedDispatcher
            .addCallback(this, backCallback)
        this.backCallback = backCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base onCreateView runs first, but its result is discarded; the binding root is the
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = CommentDetailFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Cleared after super, so the base class's teardown still receives views from the
        // overrides above.
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        // Closes any publish loading dialog before detaching, so it does not outlive the fragment.
        commentPublishHelper.dismissLoadingDialog()
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Saves the sort choice to TimelineSortCache, which onViewCreated reads back, so the next
        // page opened starts with it.
        TimelineSortCache.topSortType = sortType
    }

    /**
     * Order matters: the sort is restored from the cache before any load, because loadComments
     * defaults to this.sortType, and popMenu is created before setupPopMenu wires it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        commentAdapter.highlightCommentId = args.commentId
        commentAdapter.showHeader = args.showOriginPostHeader
        requireBinding.actionBar.toolbar.inflateMenu(R.menu.menu_detail_page)
        // setupWithNavController installs its own navigation click handler; the explicit listener
        // set afterwards replaces it so the exit-dialog check runs before navigateUp.
        findNavControllerOf()?.let { controller ->
            val configuration = AppBarConfiguration(controller.graph)
            requireBinding.actionBar.toolbar.setupWithNavController(
                controller, configuration
            )
            requireBinding.actionBar.toolbar.setNavigationIcon(R.drawable.back)
        }
        requireBinding.actionBar.toolbar.setNavigationOnClickListener(this::onNavigationClick)
        requireBinding.actionBar.toolbar.setOnMenuItemClickListener(this::onMenuItemClick)
        requireBinding.commentRecyclerView.adapter = commentAdapter
        sortType = TimelineSortCache.topSortType
        sortTypeMenu = BestSortPopMenu(view.context, this)
        popMenu = PopMenuWindow(context)
        moderatePopMenu = ModeratorMenu(context, TimelineTargetType.COMMENT, this)
        requireBinding.detailView.setOnClickListener(this::onDetailClick)
        requireBinding.detailView.onClickImage = { previewUrl, sourceUrl, image ->
            this@CommentDetailFragment.context?.let {
                DimensionUtils.showSingleImagePreview(it, previewUrl, sourceUrl, image)
            }
        }
        // Debounced so repeated taps do not publish twice; text that is empty with no image
        // attached is rejected with a toast.
        requireBinding.commentInputView.replyButton.setDebouncedClickListener {
            val content = requireBinding.commentInputView.commentEditText.text
            if (content.isEmpty() && requireBinding.commentInputView.getCommentImage() == null) {
                showToast(R.string.comment_content_can_not_empty, ToastBuilder.ToastStyle.ERROR)
                return@setDebouncedClickListener
            }
            publishComment()
        }
        requireBinding.refreshLayout.setOnLoadMoreListener { onRefreshNext() }
        requireBinding.refreshLayout.setOnRefreshListener { onRefresh() }
        setupPopMenu(popMenu)
        // A detail kept from an earlier view is reapplied, because its setter skipped binding
        // while no view existed; otherwise it is fetched.
        commentDetail?.let { applyDetail(it) } ?: loadDetail()
        // comments stays null until a refresh succeeds, so a recreated view reloads only if no
        // page ever arrived; otherwise the kept list decides EMPTY or NORMAL.
        if (comments == null) {
            loadComments(true)
            stateViewSwitcher.state = LoadState.LOADING
        } else {
            stateViewSwitcher.state = if (comments?.isEmpty() == true) LoadState.EMPTY else LoadState.NORMAL
        }
    }

    override fun onHeaderClick() {
        // Does nothing until the detail, which carries the parent post id, has loaded.
        val postId = commentDetail?.postId ?: return
        findNavControllerOf()?.let { navController ->
            navController.navigateToPostDetail(postId, null, null)
        }
    }

    override fun onSortClick(sortType: PostSortType, view: View) {
        sortTypeMenu.show(view, sortType)
    }

    override fun onSortTypeSelected(sortType: PostSortType) {
        // A menu choice always reloads from the first page with the loading state forced; the
        // field changes only once that load succeeds.
        loadComments(true, sortType, true)
    }

    /**
     * Optimistic vote on a reply: the view updates first and reverts on a non-zero code, a
     * response with no body or a failure.
     */
    override fun onVote(direction: VoteDirection, commentId: String) {
        val user = UserCenter.instance.user ?: return
        val token: String = user.token ?: return
        // An unknown id ends the vote silently. The row object is changed in place, and the same
        // captured instance is reverted later.
        val comment = commentAdapter.comments.firstOrNull { it.id == commentId } ?: return
        val old = comment.voteDirection
        comment.applyVoteDirection(direction)
        commentAdapter.notifyDataSetChanged()
        DomoServiceProvider
            .domoService(token)
            .voteComment(CommentVote(commentId, direction.raw))
            .enqueue(object : Callback<DomoCodeResult> {
                override fun onResponse(
                    call: Call<DomoCodeResult>,
                    response: Response<DomoCodeResult>
                ) {
                    // With the view gone the optimistic change is not reverted.
                    if (binding == null) return
                    if (response.body()?.code == 0) {
                        return
                    }
                    comment.applyVoteDirection(old)
                    commentAdapter.notifyDataSetChanged()
                }

                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    if (binding == null) return
                    comment.applyVoteDirection(old)
                    commentAdapter.notifyDataSetChanged()
                }
            })
    }

    override fun onModerateClick(view: View, commentId: String) {
        // Both moderation entry points show the same menu keyed by the comment id.
        moderatePopMenu.show(view, commentId)
    }

    override fun onVoteClick(direction: VoteDirection, commentId: String) {
        voteComment(direction, commentId)
    }

    override fun onReplyClick(commentId: String) {
        // Looks the id up in comments, not the adapter; an id missing there leaves the reply
        // parent and focus unchanged.
        val comment = comments?.firstOrNull { it.id == commentId } ?: return
        commentPublishHelper.setReplyToComment(comment)
        commentPublishHelper.requestFocus()
    }

    override fun onCommentClick(commentId: String) {
        // Tapping the detail's own id makes it the reply parent again; any other id only focuses
        // the input and keeps the current parent.
        if (commentDetail?.id == commentId) {
            commentPublishHelper.setReplyToComment(commentDetail)
        }
        commentPublishHelper.requestFocus()
    }

    override fun onModerate(id: String?) {}

    override fun onCollectionClick(view: View, commentId: String) {
        moderatePopMenu.show(view, commentId)
    }

    override fun onItemSelected(item: ModerationAction, target: String) {
        // Only DELETE acts here; other moderation actions are ignored.
        when (item) {
            ModerationAction.DELETE -> deleteComment(target)
            else -> {}
        }
    }

    /**
     * Pins or unpins only when the menu target is the detail itself; a reply target, or a missing
     * context or detail, does nothing. The loading dialog closes on both outcomes.
     */
    private fun updateSticky(sticky: Boolean) {
        val context = context ?: return
        val detail = commentDetail ?: return
        val replyTarget = replyTarget ?: return
        val replyId = replyTarget.id ?: return
        if (detail.id != replyId) return
        val dialog = DomoLoadingView.createDialog(context).apply { showSafely() }
        stickyCommentService.updatePosterSticky(
            replyId,
            sticky,
            { dialog.dismissSafely() },
            { dialog.dismissSafely() }
        )
    }

    /**
     * Picks the viewer's roles: POSTER when they wrote the post, MINE when the menu target is
     * theirs, both possible, OTHER only when neither holds. A post author opening the menu on
     * another user's reply gets [POSTER]. With no context or no user the menu is empty.
     */
    private fun buildMenuItems(isSticky: Boolean?, isCopyable: Boolean): List<List<MenuData>> {
        val context = context ?: return emptyList()
        val user = UserCenter.instance.user ?: return emptyList()
        val uid = user.uid
        val targetTypes = mutableListOf<UserType>()
        val detail = commentDetail
        if (detail != null && uid == detail.posterUid) {
            targetTypes.add(UserType.POSTER)
        }
        val replyTarget = replyTarget
        if (replyTarget != null && replyTarget.user?.uid == uid) {
            targetTypes.add(UserType.MINE)
        }
        if (targetTypes.isEmpty()) {
            targetTypes.add(UserType.OTHER)
        }
        val menu = DomoMoreMenuBuilder(context)
            .setTarget(TargetType.COMMENT)
            .setUserTypes(targetTypes)
            .setDisableCopy(!isCopyable)
            .setSticky(isSticky)
            .buildMenu()
        return menu
    }

    private fun updatePopMenu(window: PopMenuWindow, isCopyable: Boolean) {
        // Only a CommentDetail target, the header comment, yields a sticky flag; a reply row
        // passes null.
        val isSticky = (replyTarget as? CommentDetail)?.isSticky
        window.setMenus(buildMenuItems(isSticky, isCopyable))
    }

    private fun onRefresh() {
        // Refresh reloads both the header and the first page of replies.
        loadDetail()
        loadComments(true)
    }

    private fun onRefreshNext() {
        loadComments(false)
    }

    private fun onDetailClick(view: View) {
        // Makes the detail the reply parent without moving focus to the input, unlike
        // onCommentClick.
        val detail = commentDetail ?: return
        commentPublishHelper.setReplyToComment(detail)
    }

    private fun onNavigationClick(view: View) {
        if (showExitDialogIfNeeded()) return
        findNavController().navigateUp()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_more) {
            // The menu stays closed and the click is not consumed until the detail has loaded; all
            // other toolbar items count as handled.
            val detail = commentDetail ?: return false
            replyTarget = detail
            updatePopMenu(popMenu, true)
            if (popMenu.isShowing()) {
                popMenu.dismiss()
            } else {
                popMenu.showAtAnchorSimple(
                    requireBinding.actionBar.toolbar,
                    DimensionUtils.dp(0), VerticalGravity.TOP
                )
            }
        }
        return true
    }

    // Votes on the detail comment shown at the top of the page.
    private fun voteComment(direction: VoteDirection, commentId: String) {
        val user = UserCenter.instance.user ?: return
        val token: String = user.token ?: return
        val detail = commentDetail ?: return
        // The prior direction is captured so both failure paths can restore it on the same detail
        // object.
        val old = detail.voteDirection
        detail.applyVoteDirection(direction)
        requireBinding.detailView.bottomMenu.bind(detail, this)
        DomoServiceProvider
            .domoService(token)
            .voteComment(CommentVote(commentId, direction.raw))
            .enqueue(object : Callback<DomoCodeResult> {
                override fun onResponse(
                    call: Call<DomoCodeResult>,
                    response: Response<DomoCodeResult>
                ) {
                    if (binding == null) return
                    // As in reply voting, a missing body counts as failure and reverts the vote.
                    val result = response.body()
                    // On success the updated detail is copied into a Comment and posted on the
                    // event bus, so other listeners can update their copy of the vote.
                    if (result != null && result.code == 0) {
                        val comment = Comment(
                            detail.id,
                            detail.postId,
                            detail.subdomoId,
                            detail.content,
                            detail.replyCommentId,
                            detail.vote,
                            detail.voteDirection,
                            detail.createdAt,
                            detail.user,
                            detail.replyToUser,
                            null,
                            detail.markdownContent
                        )
                        LiveEventBus.get(CommentUpdatedEvent::class.java)
                            .post(CommentUpdatedEvent(comment))
                        return
                    }
                    detail.applyVoteDirection(old)
                    requireBinding.detailView.bottomMenu.bind(detail, this@CommentDetailFragment)
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }

                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    if (binding == null) return
                    detail.applyVoteDirection(old)
                    requireBinding.detailView.bottomMenu.bind(detail, this@CommentDetailFragment)
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            })
    }

    private fun publishComment() {
        // Nothing is published until the detail, which supplies the post id, has loaded. The
        // parent is the chosen reply id, or the page's comment id when none is chosen.
        val detail = commentDetail ?: return
        val postId = detail.postId ?: return
        commentPublishHelper.submitComment(
            postId,
            commentPublishHelper.replyCommentId ?: args.commentId,
            {
                LiveEventBus.get(CommentPostedEvent::class.java).post(
                    CommentPostedEvent(
                        it
                    )
                )
                commentDetail?.apply {
                    // The header's reply count goes up locally at once, without refetching the
                    // detail.
                    childrenCount += 1
                    requireBinding.detailView.bottomMenu.bind(this, this@CommentDetailFragment)
                }
                commentAdapter.prependComment(it)
                // The new reply goes first and duplicates are dropped by id: [a, b] plus c gives
                // [c, a, b].
                comments = (comments?.toMutableList() ?: mutableListOf()).apply {
                    add(0, it)
                }.distinctBy { it.id }
                if (comments?.isEmpty() == true) {
                    stateViewSwitcher.state = LoadState.EMPTY
                } else {
                    stateViewSwitcher.state = LoadState.NORMAL
                }
                // canScrollVertically(-1) is false only at the top of the list; the new row is
                // then brought into view, while a user scrolled further down keeps their place.
                if (!requireBinding.commentRecyclerView.canScrollVertically(-1)) {
                    requireBinding.commentRecyclerView.scrollToPosition(0)
                }
                DimoCommunity.analyticsProvider?.trackEvent(
                    AnalyticsEvent.SEND_COMMENT_SUCCESS.eventName, null
                )
            }, {

            })
    }

    /**
     * Moderator deletion through deleteModComment. On success the header count drops and the
     * deleted event is posted only while a detail exists; deleting the detail itself leaves the
     * page.
     */
    private fun deleteComment(item: String) {
        val user = UserCenter.instance.user ?: return
        val token = user.token ?: return
        DomoServiceProvider
            .domoService(token)
            .deleteModComment(DeleteBase(item))
            .also {
                it.enqueue(object : Callback<DomoCodeResult> {
                    override fun onResponse(
                        call: Call<DomoCodeResult>,
                        response: Response<DomoCodeResult>
                    ) {
                        if (binding == null) return
                        val result = response.body() ?: return
                        if (result.code != 0) {
                            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                            return
                        }
                        showToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
                        commentDetail?.apply {
                            childrenCount -= 1
                            requireBinding.detailView.bottomMenu.bind(this, this@CommentDetailFragment)
                            LiveEventBus.get(CommentDeletedEvent::class.java)
                                .post(CommentDeletedEvent(item))
                        }
                        if (item == commentDetail?.id) {
                            findNavController().navigateUp()
                            return
                        }
                        // The id is removed from both the adapter and comments, then the state
                        // switcher reflects whether any replies remain.
                        commentAdapter.removeComment(item)
                        comments = (comments?.toMutableList() ?: mutableListOf()).apply {
                            removeAll { it.id == item }
                        }.distinctBy { it.id }
                        if (comments?.isEmpty() == true) {
                            stateViewSwitcher.state = LoadState.EMPTY
                        } else {
                            stateViewSwitcher.state = LoadState.NORMAL
                        }
                    }

                    override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                        if (binding == null) return
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    }
                })
            }
    }

    /**
     * Author deletion of the current menu target. The id is read once into item, so opening the
     * menu on another comment before the response arrives does not change what is removed.
     */
    private fun deleteCurrentComment() {
        val user = UserCenter.instance.user ?: return
        val token = user.token ?: return
        val item = replyTarget?.id ?: return
        DomoServiceProvider
            .domoService(token)
            .deleteComment(DeleteBase(item))
            .also {
                it.enqueue(object : Callback<DomoCodeResult> {
                    override fun onResponse(
                        call: Call<DomoCodeResult>,
                        response: Response<DomoCodeResult>
                    ) {
                        if (binding == null) return
                        val result = response.body() ?: return
                        if (result.code != 0) {
                            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                            return
                        }
                        showToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
                        commentDetail?.apply {
                            childrenCount -= 1
                            requireBinding.detailView.bottomMenu.bind(this, this@CommentDetailFragment)
                            LiveEventBus.get(CommentDeletedEvent::class.java)
                                .post(CommentDeletedEvent(item))
                        }
                        // When the deleted comment is the page's own detail, the page navigates up
                        // instead of editing the list.
                        if (item == commentDetail?.id) {
                            findNavController().navigateUp()
                            return
                        }
                        commentAdapter.removeComment(item)
                        comments = (comments?.toMutableList() ?: mutableListOf()).apply {
                            removeAll { it.id == item }
                        }.distinctBy { it.id }
                        if (comments?.isEmpty() == true) {
                            stateViewSwitcher.state = LoadState.EMPTY
                        } else {
                            stateViewSwitcher.state = LoadState.NORMAL
                        }
                    }

                    override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    }
                })
            }
    }
}
