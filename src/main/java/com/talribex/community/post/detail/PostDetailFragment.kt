/*
 * Shows a single community post: a Compose header rendered from a PostDetail, with a paged,
 * sortable comment list under it, both loaded through DomoServiceProvider using the logged-in
 * user's token. Most actions follow one pattern. They change the in-memory PostDetail or a
 * CommentCollection in place, call renderContent or notify the adapter, then post a
 * PostUpdatedEvent on LiveEventBus for other observers. Comment changes made elsewhere come back
 * through LiveEventBus observers registered in onViewCreated, which patch the adapter's list and
 * the post's comment count. Network callbacks can arrive after the view is gone, so most of them
 * return early when binding is null.
 */
package com.talribex.community.post.detail

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.key
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.cache.TimelineSortCache
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.common.DomoNavigationBar
import com.talribex.community.common.PostFetcher
import com.talribex.community.common.configureMarkwon
import com.talribex.community.common.copyShareUrl
import com.talribex.community.common.copyText
import com.talribex.community.common.findNavControllerOrNull
import com.talribex.community.common.showDeleteDialog
import com.talribex.community.common.showSingleImagePreview
import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.communityDetail.tag.ContentTagPickerBottomFragment
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.dialog.PostAIParamsBottomFragmentDialog
import com.talribex.community.editor.CommentInputView
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.mod.PostRemoveReasonBottomFragment
import com.talribex.community.model.PostType
import com.talribex.community.model.RecEventBizID
import com.talribex.community.model.RecEventType
import com.talribex.community.navigateToCommentDetail
import com.talribex.community.popMenu.BestSortPopMenu
import com.talribex.community.popMenu.PostSortType
import com.talribex.community.post.PostDisplayMode
import com.talribex.community.post.PostTimelineItemListener
import com.talribex.community.post.PostVisibilityUpdater
import com.talribex.community.post.detail.commentDetail.CommentListFragment
import com.talribex.community.post.detail.commentDetail.applyVoteDirection
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.report.ReportTargetType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIArtworkGenerateStatusOut
import com.talribex.community.service.model.AIGenerateInfoOut
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListUserTarget
import com.talribex.community.service.model.Comment
import com.talribex.community.service.model.CommentCollection
import com.talribex.community.service.model.CommentVote
import com.talribex.community.service.model.DeleteBase
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.ModProcessStatusUpdate
import com.talribex.community.service.model.ModRemoveReasonType
import com.talribex.community.service.model.ModStickyPostUpdate
import com.talribex.community.service.model.PostDelete
import com.talribex.community.service.model.PostDetail
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.PostUpdateVisibility
import com.talribex.community.service.model.PostVote
import com.talribex.community.service.model.TimelineSubdomoTag
import com.talribex.community.service.model.VoteDirection
import com.talribex.community.service.model.postShareImage
import com.talribex.community.service.model.setVotable
import com.talribex.community.share.DomoShareImageActivity
import com.talribex.community.share.PostShareAction
import com.talribex.community.share.ShareHelper
import com.talribex.community.share.ShareOptionsView
import com.talribex.community.share.SharePlatform
import com.talribex.community.share.ShareSubjectType
import com.talribex.community.share.postToShareEntry
import com.talribex.community.timeline.ModerationAction
import com.talribex.community.timeline.ModeratorMenu
import com.talribex.community.timeline.ModeratorMenuListener
import com.talribex.community.timeline.TimelineTargetType
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import app.ui.binding2.PostDetailBinding
import events.CommentPostedEvent
import events.CommentRemovedEvent
import events.CommentStickyChangedEvent
import events.CommentVotableEvent
import events.PostDeletedEvent
import events.PostProcessedEvent
import events.PostUpdatedEvent
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import app.menu.DomoMoreMenuBuilder as ModeratorMenuBuilder
import app.menu.DomoMoreMenuBuilder.TargetType as MenuTargetType
import app.menu.DomoMoreMenuBuilder.UserType as ModeratorMenuItem
import platform.DimensionUtils
import app.build.MenuData
import app.build.PopMenuWindow
import app.build.VerticalGravity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.util.Date

/**
 * Serves as listener for its own comment adapter, the post header, the sort menu, the share sheet
 * and the PostFetcher, so their callbacks all work on the shared postDetail and commentAdapter
 * state below.
 */
class PostDetailFragment : CommentListFragment<CommentCollection>(), PostTimelineItemListener,
    CommentCollectionAdapter.Listener, BestSortPopMenu.SortSelectionListener,
    ShareOptionsView.OptionClickListener<PostShareAction>,
    PostFetcher.AiGenerateListener {

    /**
     * Created in onViewCreated, so reading it earlier throws UninitializedPropertyAccessException;
     * onSortModeClicked shows it anchored to the tapped view.
     */
    lateinit var sortTypeMenu: BestSortPopMenu
        private set
    /**
     * Holds the comment collections the list shows; many handlers below find an item here by id,
     * mutate it in place and then notify its row.
     */
    internal val commentAdapter = CommentCollectionAdapter(this)

    /** The comments the list shows, and replacing them (the form the loaders use). */
    private fun currentCommentList(): List<CommentCollection>? = commentAdapter.comments
    /**
     * Both helpers go through commentAdapter, so the adapter's list is the single list the loaders
     * read from and write to.
     */
    private fun updateCommentList(list: List<CommentCollection>) = commentAdapter.setData(list)

    /**
     * Non-null only between onCreateView and onDestroyView; async callbacks test it to learn
     * whether the view still exists before touching views.
     */
    private var binding: PostDetailBinding? = null
    /**
     * Created in onViewCreated with this fragment as its AiGenerateListener; callers set its
     * postIds before retryGenerate, and onDestroyView cancels its refresh.
     */
    private var fetcher: PostFetcher? = null
    /**
     * Kept as fields so onDestroyView can remove the exact same instances; both just recompute the
     * jump button's visibility.
     */
    private val jumpButtonLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateJumpButton() }
    private val jumpButtonScrollListener = ViewTreeObserver.OnScrollChangedListener { updateJumpButton() }

    // 页面头部布局高度，在 onDestroyView 中记录，视图销毁后依然可以获取到
    internal var headerHeight = 0

    private var active = true

    private lateinit var commentPopMenu: PopMenuWindow
    /**
     * The comment whose "more" button was last tapped, set in onMoreClick; the comment menu's role
     * check, copy, black out, delete, report and sticky actions read it, and those requests are
     * skipped when it is null.
     */
    private var selectedComment: CommentCollection? = null

    private lateinit var commentModeratePopMenu: ModeratorMenu<CommentCollection>
    /**
     * Moderator menu for one comment; only DELETE is acted on, sending the collection's id to the
     * moderator delete endpoint through deleteCommentById.
     */
    private val commentModeratorListener: ModeratorMenuListener<CommentCollection> =
        object : ModeratorMenuListener<CommentCollection> {
            override fun onItemSelected(item: ModerationAction, data: CommentCollection) {
                when (item) {
                    ModerationAction.DELETE -> deleteCommentById(data.id)
                    else -> {}
                }
            }
        }

    private var backCallback: OnBackPressedCallback? = null

    /**
     * Null until the first detail response. Handlers change its fields in place (comments,
     * isSticky, modStatus, visibility, vote direction) and then call renderContent with the same
     * object, as its comment explains.
     */
    internal var postDetail: PostDetail? = null

    // 评论区排序规则
    private var sortMode: PostSortType = PostSortType.BEST

    /**
     * Keeps trackSubdomoView to one cache write per fragment instance, although it runs from
     * onViewCreated and from every setPostDetail.
     */
    private var subdomoTracked = false

    /**
     * Set in onResume and cleared in onPause, which measures the foreground stay from it.
     */
    private var lastResumeTime: Date? = null

    /**
     * Built lazily on first use, so the first read needs the fragment attached because
     * requireContext throws otherwise; the image link plugin receives this fragment as well as the
     * context.
     */
    internal val markwon: Markwon by lazy {
        val ctx = requireContext()
        val builder = Markwon.builder(ctx)
        builder.configureMarkwon(ctx)
            .usePlugin(ImageLinkPlugin(this, ctx))
            .build()
    }

    /**
     * postId drives every request here; scene, traceId and traceInfo feed the recommendation
     * tracking; autoOpenKeyboard decides whether the comment input gets focus on open.
     */
    private val args: PostDetailFragmentArgs by navArgs()

    /**
     * Handles moderator picks on the post, reached through onTimelineItemClick. data is the post
     * the caller passed, while DELETE acts on postDetail instead.
     */
    private val moderatorListener: ModeratorMenuListener<PostTimelineBase> =
        object : ModeratorMenuListener<PostTimelineBase> {
            override fun onItemSelected(item: ModerationAction, data: PostTimelineBase) {
                when (item) {
                    ModerationAction.DELETE -> {
                        removePostAsModerator()
                    }

                    ModerationAction.STICKY -> {
                        setPostSticky(true, data.postId)
                    }

                    ModerationAction.CANCEL_STICKY -> {
                        setPostSticky(false, data.postId)
                    }

                    ModerationAction.REMOVE -> {
                        // Removing an already removed post does nothing; otherwise a reason picker
                        // sheet is opened for this single post id.
                        if (data.modStatus == ModProcessStatus.REMOVED) {
                            return
                        }
                        PostRemoveReasonBottomFragment.newInstance(
                            data.subdomo.id,
                            arrayListOf(data.postId),
                        ).show(childFragmentManager, "")
                    }

                    ModerationAction.APPROVE -> {
                        // Approval carries no removal reason, so null is passed for it.
                        submitModStatus(listOf(data.postId), ModProcessStatusUpdate.APPROVED, null)
                    }

                    ModerationAction.CONTENT_TAG -> {
                        // Tags and ids are copied into ArrayLists because that is the type
                        // newInstance takes.
                        val tags = ArrayList<TimelineSubdomoTag>()
                        tags.addAll(data.subdomoTags)
                        val postIds = ArrayList<String>()
                        postIds.add(data.postId)
                        ContentTagPickerBottomFragment.newInstance(
                            data.subdomo.id,
                            data.subdomo.isModerator,
                            tags,
                            postIds,
                        ).show(childFragmentManager, "")
                    }

                    else -> {}
                }
            }
        }

    /**
     * Builds the comment context menu from the viewer's relation to the post and to
     * selectedComment. Roles add up: a user who wrote both the post and the comment gets [POSTER,
     * MINE], and a user who wrote neither gets only [OTHER]. Returns an empty menu when there is
     * no context or nobody is logged in.
     */
    private fun buildCommentMenuItems(isSticky: Boolean): List<List<MenuData>> {
        val ctx = context ?: return emptyList()
        val loginUser = UserCenter.shared().currentUser() ?: return emptyList()
        val uid = loginUser.uid

        var items = mutableListOf<ModeratorMenuItem>()
        val isPoster = postDetail?.let {
            it.user?.let { postCreator ->
                uid == postCreator.uid
            } ?: false
        } ?: false
        val isMine = selectedComment?.let { comment ->
            comment.user?.let { commentCreator ->
                uid == commentCreator.uid
            } ?: false
        } ?: false

        if (isPoster) {
            items.add(ModeratorMenuItem.POSTER)
        }

        if (isMine) {
            items.add(ModeratorMenuItem.MINE)
        }

        if (items.isEmpty()) {
            items.add(ModeratorMenuItem.OTHER)
        }

        return ModeratorMenuBuilder(ctx).setTarget(MenuTargetType.COMMENT).setSticky(isSticky).setUserTypes(items).buildMenu()
    }

    /**
     * Must run after selectedComment is set, since both the sticky flag and the MINE role are read
     * from it; onMoreClick calls it right before showing the menu.
     */
    private fun setCommentMenuItems(menu: PopMenuWindow) {
        menu.setMenus(buildCommentMenuItems(isSticky = selectedComment?.isSticky ?: false))
    }

    /**
     * Set sort type and sync to adapter.
     */
    private fun setSortMode(value: PostSortType) {
        // Stored in both places: fetchComments uses sortMode as its default sort, while the
        // adapter keeps its own copy.
        sortMode = value
        commentAdapter.sortMode = value
    }

    /**
     * Fetch comments with current sort and pagination.
     */
    private fun fetchComments(refresh: Boolean, sortType: PostSortType = sortMode, showLoading: Boolean = false) {
        // Comments are paged by offset, 20 per request. A refresh starts at 0, and a load-more
        // starts at the number of collections already in the adapter, so with 40 loaded the next
        // request asks for offset 40. The method returns silently when nobody is logged in or
        // there is no token.
        val postId = args.postId
        val loginUser = UserCenter.shared().currentUser() ?: return
        val token = loginUser.token ?: return
        // The full loading state appears only for a load into an empty list or when the caller
        // asks for it, such as on a sort change; pull-to-refresh and load-more keep the list
        // visible.
        if (commentAdapter.comments.isEmpty() || showLoading) {
            stateViewSwitcher.state = LoadState.LOADING
        }
        DomoServiceProvider.service(token).listCommentCollections(
            postId,
            if (refresh) 0 else commentAdapter.comments.size, // The offset for next page
            20,
            sortType.raw,
        ).enqueue(object : Callback<DomoResult<List<CommentCollection>>> {
            override fun onResponse(
                call: Call<DomoResult<List<CommentCollection>>>,
                response: Response<DomoResult<List<CommentCollection>>>,
            ) {
                val body = response.body()
                // A missing body, which Retrofit gives for non-2xx responses, is handled like a
                // network failure.
                if (body == null) {
                    stateViewSwitcher.state = LoadState.ERROR
                    if (binding == null) return
                    Log.e(TAG, "fetch comments fail, response: $response")
                    requireBinding().refreshLayout.finishLoadMore()
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    return
                }

                // binding 可能变为 null（用户在异步等待期间离开页面）
                if (binding == null) return

                // The new sort becomes current only when its first page arrives, so a failed sort
                // switch keeps the previous sort for later load-mores.
                setSortMode(sortType)
                // A refresh replaces the list and re-enables load-more. A further page is merged
                // onto the existing list and deduplicated by id, keeping the first occurrence, so
                // a collection repeated across pages shows once.
                if (refresh) {
                    commentAdapter.setData(body.data)
                    requireBinding().refreshLayout.resetNoMoreData()
                    updateCommentList(body.data.toMutableList())
                } else {
                    commentAdapter.appendComments(body.data)
                    val newList = currentCommentList()?.toMutableList() ?: ArrayList()
                    newList.addAll(body.data)
                    updateCommentList(newList.distinctBy { it.id })
                }
                // EMPTY means nothing is loaded at all; an empty later page keeps NORMAL.
                if (currentCommentList()?.isEmpty() == true) {
                    stateViewSwitcher.state = LoadState.EMPTY
                } else {
                    stateViewSwitcher.state = LoadState.NORMAL
                }
                // An empty page while comments are already shown marks the end, so load-more stays
                // off until the next refresh resets it. An empty first page only finishes the
                // load, with EMPTY already set.
                if (body.data.isEmpty() && !currentCommentList().isNullOrEmpty()) {
                    requireBinding().refreshLayout.finishLoadMoreWithNoMoreData()
                    return
                }
                requireBinding().refreshLayout.finishLoadMore()
            }

            override fun onFailure(call: Call<DomoResult<List<CommentCollection>>>, t: Throwable) {
                stateViewSwitcher.state = LoadState.ERROR
                if (binding == null) return
                Log.e(TAG, "fetch comments fail: $t")
                requireBinding().refreshLayout.finishLoadMore()
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        })
    }

    /**
     * Loads the post itself. On the first successful load of a post whose subdomo is still
     * generating, it also starts the fetcher for this post id; refreshes skip that step, and
     * onStart covers later returns to the page.
     */
    internal fun fetchPostDetail() {
        val loginUser = UserCenter.shared().currentUser() ?: return
        val token = loginUser.token ?: return
        val postId = args.postId

        // 若不存在缓存，首次刷新时展示顶部 loading
        if (postDetail == null) {
            binding?.postLoadingView?.visibility = View.VISIBLE
        }
        DomoServiceProvider.service(token).getPostDetail(postId).enqueue(object : Callback<DomoResult<PostDetail>> {
            override fun onResponse(
                call: Call<DomoResult<PostDetail>>,
                response: Response<DomoResult<PostDetail>>,
            ) {
                if (binding == null) return
                // Pull-to-refresh and the top loading view are finished before the result is
                // checked, so they stop on errors too.
                requireBinding().refreshLayout.finishRefresh()
                requireBinding().postLoadingView.visibility = View.GONE
                // Retrofit gives no body for a 404, so after the deleted-content view is shown the
                // next line returns.
                if (response.code() == 404) {
                    showContentDeletedView()
                }
                val body = response.body() ?: return
                // A non-zero result code is dropped without any message.
                if (body.code != 0) {
                    return
                }
                // Captured before setPostDetail overwrites it, so a first load can be told apart
                // from a refresh.
                val preCachePostDetail = postDetail
                setPostDetail(body.data)
                if (preCachePostDetail == null &&
                    DimoCommunity.instance().generatingSubdomoIds().contains(body.data.subdomo.id)
                ) {
                    fetcher?.postIds = postDetail?.postId?.let { listOf(it) } ?: emptyList()
                    fetcher?.retryGenerate()
                }
                postDetail?.let { post ->
                    post.comments = body.data.comments
                }
                // Broadcasts the refreshed post, then lets the adapter's moderation controls
                // follow the subdomo's moderator flag from the same response.
                postDetail?.let { LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(it)) }
                commentAdapter.canModerate = body.data.subdomo.isModerator
            }

            override fun onFailure(call: Call<DomoResult<PostDetail>>, t: Throwable) {
                if (binding == null) return
                requireBinding().refreshLayout.finishRefresh()
                requireBinding().postLoadingView.visibility = View.GONE
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        })
    }

    /**
     * Throws IllegalStateException once the view is gone; async callers check binding for null
     * first.
     */
    private fun requireBinding(): PostDetailBinding {
        return checkNotNull(binding)
    }

    /**
     * Clicks dispatch on the item's id string, and the menu is dismissed after any click,
     * including ids not listed here.
     */
    private fun setupCommentMenu(menu: PopMenuWindow) {
        menu.setOnItemClick { menuData ->
            when (menuData.menuIdValue) {
                "menu_id_cancel_sticky" -> {
                    setCommentSticky(false)
                }

                "menu_id_copy" -> {
                    selectedComment?.let { c ->
                        c.content?.let { content ->
                            val ctx = context ?: return@let
                            DimensionUtils.copyText(ctx, content)
                        }
                    }
                }

                "menu_id_black_out" -> {
                    // Blocks the comment's author, and a comment without a user does nothing. The
                    // success callback is empty, and a failure shows the network error toast.
                    selectedComment?.let { comment ->
                        val user = comment.user
                        if (user != null) {
                            domoBlackOutHelper.submitBlackList(
                                BlackListIn(
                                    listOf(
                                        BlackListUserTarget(id = user.uid),
                                    ),
                                ),
                                user.username.withUPrefix(),
                                { },
                                { showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR) },
                            )
                        }
                    }
                }

                "menu_id_delete" -> {
                    // Asks for confirmation first; deleteComment reads selectedComment only when
                    // the user confirms, not when the menu item was tapped.
                    val ctx = context
                    if (ctx != null) {
                        DialogStyleFactory.showDeleteDialog(ctx, getString(R.string.confirm_delete_dialog_title), getString(R.string.common_confirm_delete)) {
                            deleteComment()
                        }
                    }
                }

                "menu_id_report" -> {
                    selectedComment?.let { c ->
                        ReportPickerFragment.newInstance(
                            ReportTargetType.COMMENT,
                            c.id,
                            c.subdomoId,
                        ).show(childFragmentManager, null)
                    }
                }

                "menu_id_sticky" -> {
                    setCommentSticky(true)
                }
            }
            menu.dismiss()
        }
    }

    /**
     * Delete the comment currently bound to the comment context menu.
     */
    private fun deleteComment() {
        // Uses the author endpoint, while deleteCommentById uses the moderator one. On success,
        // both lower the post's comment count by one, re-render and broadcast the post, drop the
        // collection from the list, and switch to EMPTY when it was the last one.
        val loginUser = UserCenter.shared().currentUser() ?: return
        val token = loginUser.token ?: return
        val comment = selectedComment ?: return
        val commentId = comment.id

        DomoServiceProvider.service(token).deleteComment(DeleteBase(commentId))
            .enqueue(object : Callback<DomoCodeResult> {
                override fun onResponse(
                    call: Call<DomoCodeResult>,
                    response: Response<DomoCodeResult>,
                ) {
                    if (binding == null) return
                    val body = response.body() ?: return
                    if (body.code == 0) {
                        showToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
                        val p = postDetail
                        if (p != null) {
                            p.comments -= 1
                            renderContent(p)
                            postDetail?.let { LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(it)) }
                        }
                        commentAdapter.removeComment(commentId)
                        val newList = currentCommentList()?.toMutableList() ?: ArrayList()
                        newList.removeAll { it.id == commentId }
                        updateCommentList(newList.distinctBy { it.id })
                        if (currentCommentList()?.isEmpty() == true) {
                            stateViewSwitcher.state = LoadState.EMPTY
                        } else {
                            stateViewSwitcher.state = LoadState.NORMAL
                        }
                    } else {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    }
                }

                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    if (binding == null) return
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            })
    }

    /**
     * Delete a comment by id from the moderator menu.
     */
    private fun deleteCommentById(commentId: String) {
        // Same success handling as deleteComment, but the id comes from the moderator menu rather
        // than selectedComment, and the request goes to deleteModComment.
        val user = UserCenter.shared().currentUser() ?: return
        val token = user.token ?: return

        DomoServiceProvider.service(token).deleteModComment(DeleteBase(commentId))
            .enqueue(object : Callback<DomoCodeResult> {
                override fun onResponse(
                    call: Call<DomoCodeResult>,
                    response: Response<DomoCodeResult>,
                ) {
                    if (binding == null) return
                    val body = response.body() ?: return
                    if (body.code == 0) {
                        showToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
                        val p = postDetail
                        if (p != null) {
                            p.comments -= 1
                            renderContent(p)
                            postDetail?.let { LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(it)) }
                        }
                        commentAdapter.removeComment(commentId)
                        val newList = currentCommentList()?.toMutableList() ?: ArrayList()
                        newList.removeAll { it.id == commentId }
                        updateCommentList(newList.distinctBy { it.id })
                        if (currentCommentList()?.isEmpty() == true) {
                            stateViewSwitcher.state = LoadState.EMPTY
                        } else {
                            stateViewSwitcher.state = LoadState.NORMAL
                        }
                    } else {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    }
                }

                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    if (binding == null) return
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            })
    }

    /**
     * Delete the entire post after confirmation.
     */
    private fun deletePost() {
        // Holds a blocking loading dialog while the owner's delete runs. On success, it broadcasts
        // PostDeletedEvent with the post id and leaves the page; on any failure, it stays and
        // shows the network toast.
        val ctx = context ?: return
        val loginUser = UserCenter.shared().currentUser() ?: return
        val token = loginUser.token ?: return
        val post = postDetail ?: return

        val loadingDialog = DomoLoadingView.createDialog(ctx)
        loadingDialog.showSafely()

        DomoServiceProvider.service(token).deletePost(PostDelete(post.postId))
            .enqueue(object : Callback<DomoCodeResult> {
                override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                    if (binding == null) return
                    loadingDialog.dismissSafely()
                    val body = response.body()
                    if (body == null || body.code != 0) {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                        return
                    }
                    showToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
                    // Posted before navigateUp, while this fragment still exists.
                    LiveEventBus.get(PostDeletedEvent::class.java).post(PostDeletedEvent(post.postId))
                    findNavController().navigateUp()
                }

                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    if (binding == null) return
                    loadingDialog.dismissSafely()
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            })
    }

    /**
     * Remove the current post via moderator action and navigate up.
     */
    private fun removePostAsModerator() {
        // Moderator version of deletePost, with the same dialog, event and navigation, but the
        // request goes to deleteModPost.
        val ctx = context ?: return
        val loginUser = UserCenter.shared().currentUser() ?: return
        val token = loginUser.token ?: return
        val post = postDetail ?: return

        val loadingDialog = DomoLoadingView.createDialog(ctx)
        loadingDialog.showSafely()

        DomoServiceProvider.service(token).deleteModPost(DeleteBase(post.postId))
            .enqueue(object : Callback<DomoCodeResult> {
                override fun onResponse(
                    call: Call<DomoCodeResult>,
                    response: Response<DomoCodeResult>,
                ) {
                    if (binding == null) return
                    loadingDialog.dismissSafely()
                    val body = response.body()
                    if (body == null || body.code != 0) {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                        return
                    }
                    showToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
                    LiveEventBus.get(PostDeletedEvent::class.java).post(PostDeletedEvent(post.postId))
                    findNavController().navigateUp()
                }

                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    if (binding == null) return
                    loadingDialog.dismissSafely()
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            })
    }

    /**
     * Find the index of the image matching the given URL string.
     */
    internal fun indexOfImage(uri: String): Int {
        // Returns the index of the first image whose URL string equals uri, or 0 when there is no
        // post, no images or no match. With images [a, b, c], b's URL gives 1, and an unknown URL
        // also gives 0, the same as a.
        return postDetail?.images?.firstOrNull {
            it.url.toString() == uri
        }?.let {
            postDetail?.images?.indexOf(it)
        } ?: 0
    }

    /**
     * Show visibility bottom sheet for the post.
     */
    private fun showVisibilityDialog(postDetail: PostDetail) {
        val ctx = context ?: return
        DomoBottomSheetDialogUtils.visibleRangePickerDialog(
            ctx,
            postDetail.visibility,
        ) { visibility ->
            val dialog = DomoLoadingView.createDialog(ctx).apply { showSafely() }
            // The new visibility is written into the passed post and rendered only after the
            // update succeeds; a failure just closes the loading dialog and keeps the old value.
            PostVisibilityUpdater.updateVisibility(ctx, PostUpdateVisibility(postDetail.postId, visibility), {
                dialog.dismissSafely()
                postDetail.visibility = visibility
                renderContent(postDetail)
            }, { dialog.dismissSafely() })
        }
    }

    /**
     * Publish the current comment draft using the presenter.
     */
    private fun publishComment() {
        val postId = postDetail?.postId ?: return
        val postType = postDetail?.postType ?: return
        val trace = buildRecTrace()
        // The COMMENT recommendation event is sent before submitting, so it is recorded whether or
        // not the submit succeeds. The reply target is whatever
        // commentPublishHelper.replyCommentId holds at this moment.
        DimoCommunity.tracker()?.trackRecEvent(
            trace,
            postId,
            postType,
            null,
            RecEventType.COMMENT,
            "1",
            RecEventBizID.CONTENT_DETAIL,
            args.scene,
        )

        commentPublishHelper.submitComment(
            postId,
            commentPublishHelper.replyCommentId,
            { comment ->
                val p = postDetail
                // On success, the post's count rises by one and the new comment becomes a
                // collection at the top of the list; the failure callback is empty.
                if (p != null) {
                    p.comments += 1
                    renderContent(p)
                    postDetail?.let { LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(it)) }
                }
                val newCollection = comment.toCommentCollection()
                commentAdapter.prependComment(newCollection)
                val updatedList = currentCommentList()?.toMutableList() ?: ArrayList()
                updatedList.add(0, newCollection)
                updateCommentList(updatedList.distinctBy { it.id })
                if (currentCommentList()?.isEmpty() == true) {
                    stateViewSwitcher.state = LoadState.EMPTY
                } else {
                    stateViewSwitcher.state = LoadState.NORMAL
                }
                // Scrolls to position 0 only when the list already sits at its top, so the new
                // first row comes into view without moving a reader who has scrolled down.
                if (!requireBinding().commentsRecyclerView.canScrollVertically(-1)) {
                    requireBinding().commentsRecyclerView.scrollToPosition(0)
                }
                DimoCommunity.tracker()?.trackEvent(AnalyticsEvent.SEND_COMMENT_SUCCESS.eventName, null)
            },
            {},
        )
    }

    /**
     * A trace is built only when both traceId and traceInfo are non-empty; traceId "a" with an
     * empty traceInfo gives null, so no partial trace is sent.
     */
    private fun buildRecTrace(): AIRecTrace? {
        return if (args.traceId.isNullOrEmpty()) {
            null
        } else if (args.traceInfo.isNullOrEmpty()) {
            null
        } else {
            AIRecTrace(args.traceId ?: "", args.traceInfo ?: "")
        }
    }

    /** Record the post's subdomo as visited once per page. */
    private fun trackSubdomoView() {
        // The flag is set only once the post, its subdomo and its id exist, so a call before the
        // first detail response does not use up the single write.
        if (subdomoTracked) return
        val post = postDetail ?: return
        val subdomo = post.subdomo ?: return
        val subdomoId = subdomo.id ?: return
        subdomoTracked = true
        DimoCommunity.instance().recentSubdomoCache()?.add(subdomoId)
    }

    /**
     * Render the header content and the subdomo icon/name in the navigation bar.
     */
    private fun bindHeader(postDetail: PostDetail?) {
        // Renders the Compose header even for a null post, then stops, since the action bar icon
        // and name need a real post.
        val ctx = context ?: return

        renderContent(postDetail)
        if (postDetail == null) {
            return
        }

        Glide.with(ctx)
            .loadSubdomoIcon(postDetail.subdomo.icon)
            .into(requireBinding().actionBar.iconView)

        requireBinding().actionBar.text = postDetail.subdomo.name.withDPrefix()
    }

    private fun renderContent(postDetail: PostDetail?) {
        val composeView = binding?.headerComposeView ?: return
        // Fields of postDetail are changed in place, so every such change is followed by an
        // explicit renderContent call; a fresh key makes it replace the whole composition, which
        // would otherwise skip the same object.
        composeView.setContent { key(Any()) { RefreshDetailComposable(postDetail, this)() } }
    }

    private fun updateJumpButton() {
        if (binding == null) {
            return
        }
        // The button shows while the top of the comment list lies below the visible part of the
        // scroll view. With the list at y 2000, scrollY 500 and height 1200, 1500 > 1200 gives
        // VISIBLE; after scrolling to 900, 1100 gives INVISIBLE.
        requireBinding().jumpToCommentsSectionButton.visibility =
            if (requireBinding().commentsRecyclerView.y - requireBinding().scrollView.scrollY > requireBinding().scrollView.height) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
    }

    /**
     * Order matters: the post is stored first, because both the subdomo tracking and the header
     * redraw read it.
     */
    private fun setPostDetail(value: PostDetail?) {
        postDetail = value
        trackSubdomoView()
        bindHeader(postDetail)
    }

    /**
     * 评论置顶/取消置顶
     *
     * @param isSticky 是否置顶
     */
    private fun setCommentSticky(isSticky: Boolean) {
        // Pins or unpins selectedComment through stickyCommentService. On success, it does not
        // edit the list itself; it posts CommentStickyChangedEvent, which this fragment's own
        // observer in onViewCreated applies to the adapter.
        val ctx = context ?: return
        val c = selectedComment ?: return
        val commentId = c.id
        val loadingDialog = DomoLoadingView.createDialog(ctx)
        loadingDialog.showSafely()
        stickyCommentService.updatePosterSticky(
            commentId,
            isSticky,
            {
                loadingDialog.dismissSafely()
                showToast(
                    if (isSticky) R.string.sticky_success else R.string.cancel_sticky_success,
                    ToastBuilder.ToastStyle.NORMAL,
                )
                LiveEventBus.get(CommentStickyChangedEvent::class.java)
                    .post(CommentStickyChangedEvent(commentId, isSticky))
            },
            {
                loadingDialog.dismissSafely()
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            },
        )
    }

    /**
     * Update post sticky state and show toast.
     */
    private fun setPostSticky(isSticky: Boolean, postId: String?) {
        // Sets the post sticky state for moderators. The success toast shows even if the view is
        // gone. The in-place isSticky change, re-render and broadcast happen only while binding
        // exists.
        val loginUser = UserCenter.shared().currentUser() ?: return
        val token = loginUser.token ?: return
        if (postId == null) {
            return
        }
        DomoServiceProvider.service(token).updateModStickyPost(
            ModStickyPostUpdate(postId, isSticky),
        ).enqueue(object : Callback<DomoCodeResult> {
            override fun onResponse(
                call: Call<DomoCodeResult>,
                response: Response<DomoCodeResult>,
            ) {
                val body = response.body()
                if (body != null && body.code == 0) {
                    showToast(
                        if (isSticky) R.string.sticky_success else R.string.cancel_sticky_success,
                        ToastBuilder.ToastStyle.NORMAL,
                    )
                    if (binding == null) return
                    postDetail?.let {
                        it.isSticky = isSticky
                        renderContent(it)
                        LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(it))
                    }
                } else {
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            }

            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        })
    }

    /**
     * Submit moderation review status update.
     */
    private fun submitModStatus(
        postIds: List<String>,
        status: ModProcessStatusUpdate,
        removeReason: ModRemoveReasonType?,
    ) {
        // The removal reason is sent only for REMOVED; for APPROVED it is null even if one is
        // passed.
        val isRemove = status == ModProcessStatusUpdate.REMOVED
        val body = ModPostStatusIn(
            postIds,
            status,
            if (isRemove && removeReason != null) removeReason.raw else null,
            null,
            null,
        )
        val loginUser = UserCenter.shared().currentUser() ?: return
        val token = loginUser.token ?: return
        DomoServiceProvider.service(token).updateModPostStatus(body)
            .enqueue(object : Callback<DomoCodeResult> {
                override fun onResponse(
                    call: Call<DomoCodeResult>,
                    response: Response<DomoCodeResult>,
                ) {
                    // A null body gives a null code, which is not 0, so it also counts as failure.
                    if (response.body()?.code != 0) {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                        return
                    }
                    // The when has no else branch, so it covers every ModProcessStatusUpdate
                    // value; only the event is posted here, and the header is not re-rendered.
                    postDetail?.let {
                        it.modStatus = when (status) {
                            ModProcessStatusUpdate.REMOVED -> ModProcessStatus.REMOVED
                            ModProcessStatusUpdate.APPROVED -> ModProcessStatus.APPROVED
                        }
                        LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(it))
                    }
                }

                override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            })
    }

    /**
     * Unlike the accessors below, this one throws rather than returning null once the view is
     * destroyed.
     */
    override val navigationBar: DomoNavigationBar get() {
        return requireBinding().actionBar
    }

    /**
     * These accessors hand the base class its views from the binding, so each returns null after
     * onDestroyView clears it.
     */
    override val contentGroup: ViewGroup? get() {
        return binding?.refreshLayout
    }

    override val recyclerView: RecyclerView? get() {
        return binding?.commentsRecyclerView
    }

    override val commentInputView: CommentInputView? get() {
        return binding?.commentInputView
    }

    override val rootView: View? get() {
        return binding?.root
    }

    override val scrollView: NestedScrollView? get() {
        return binding?.scrollView
    }

    override val emptyView: View? get() {
        return binding?.emptyView
    }

    override val loadingView: View? get() {
        return binding?.commentsLoadingView
    }

    override val contentFrame: FrameLayout? get() {
        return binding?.contentDeletedContainer
    }

    /**
     * A callback added with the fragment as lifecycle owner is only active while the fragment is
     * started. It first lets showExitDialogIfNeeded take the press, then pops the back stack, and
     * finishes the activity when nothing was popped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (showExitDialogIfNeeded()) {
                    return
                }
                val handled = findNavController().navigateUp()
                if (!handled) {
                    activity?.finish()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
        backCallback = callback
    }

    /**
     * The view from super is discarded; the returned root comes from PostDetailBinding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PostDetailBinding.inflate(inflater, container, false)
        // The header composition is disposed when the view tree's lifecycle is destroyed, so it
        // ends together with the binding.
        requireBinding().headerComposeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Read before binding is cleared below; fetcher refreshes are cancelled together with the
        // view.
        headerHeight = requireBinding().headerComposeView.height
        fetcher?.cancelRefresh()
        // The view is already detached here, so the jump button's listeners leave the window's
        // observer through the decor view.
        activity?.window?.decorView?.viewTreeObserver?.apply {
            removeOnGlobalLayoutListener(jumpButtonLayoutListener)
            removeOnScrollChangedListener(jumpButtonScrollListener)
        }
        super.onDestroyView()
        active = false
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The chosen sort is saved globally, and onViewCreated restores it, so the next detail
        // page opens with the same sort.
        TimelineSortCache.topSortType = sortMode
        val stayTime = Date()
        val lastResumeTimeValue = lastResumeTime
        if (lastResumeTimeValue != null) {
            val post = postDetail
            if (post != null) {
                // Stay time is in whole seconds, truncated: a resume at 0 ms and a pause at 3700
                // ms gives 3, sent as "3". A 1900 ms stay gives 1 and is dropped, because only
                // stays of 2 seconds or more are tracked.
                val stayTimeSeconds = (stayTime.time - lastResumeTimeValue.time) / 1000
                if (stayTimeSeconds >= 2) {
                    val trace = buildRecTrace()
                    DimoCommunity.tracker()?.trackRecEvent(
                        trace,
                        post.postId,
                        post.postType,
                        null,
                        RecEventType.STAY,
                        stayTimeSeconds.toString(),
                        RecEventBizID.CONTENT_DETAIL,
                        args.scene,
                    )
                }
            }
        }
        // Cleared so a pause without a resume in between cannot measure from an old time.
        lastResumeTime = null
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = Date()
    }

    override fun onStart() {
        super.onStart()
        // Restarts generation for a known post whose subdomo is still generating when the page
        // starts again; while postDetail is still null, fetchPostDetail handles this instead.
        if (postDetail != null) {
            if (DimoCommunity.instance().generatingSubdomoIds().contains(postDetail?.subdomo?.id)) {
                fetcher?.postIds = postDetail?.postId?.let { listOf(it) } ?: emptyList()
                fetcher?.retryGenerate()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bus observers use the fragment as lifecycle owner. Like the first fetch below, they
        // are set up only when isViewDestroyed() is false; otherwise the header is redrawn from
        // the postDetail already held.
        if (!isViewDestroyed()) {
            // Handles replies posted elsewhere. The event is ignored for other posts and when
            // replyCommentId matches no top-level collection here. The reply goes first among the
            // parent's children, and both the parent's childrenCount and the post's comment count
            // rise by one.
            LiveEventBus.get(CommentPostedEvent::class.java)
                .observe(this) { event ->
                    if (postDetail?.postId != event.comment.postId) {
                        return@observe
                    }
                    val parentIndex = commentAdapter.comments.indexOfFirst { item ->
                        item.id == event.comment.replyCommentId
                    }
                    if (parentIndex < 0) {
                        return@observe
                    }
                    val parent = commentAdapter.comments.getOrNull(parentIndex) ?: return@observe
                    val newChildren = parent.children.toMutableList()
                    newChildren.add(0, Comment(event.comment))
                    parent.children = newChildren
                    parent.childrenCount += 1
                    commentAdapter.notifyItemChanged(parentIndex)
                    val p = postDetail
                    if (p != null) {
                        p.comments += 1
                        LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(p))
                    }
                    renderContent(postDetail)
                }

            LiveEventBus.get(CommentRemovedEvent::class.java).observe(this) { event ->
                val flattenedList = commentAdapter.comments.toMutableList()

                // Case 1: Remove a top-level comment
                var parentIndex = flattenedList.indexOfFirst { item -> item.id == event.commentId }
                if (parentIndex >= 0) {
                    val removedParent = flattenedList.removeAt(parentIndex)
                    commentAdapter.setData(flattenedList)
                    updateCommentList(flattenedList)
                    commentAdapter.notifyItemRemoved(parentIndex)
                    if (commentAdapter.comments.isEmpty()) {
                        stateViewSwitcher.state = LoadState.EMPTY
                    } else {
                        stateViewSwitcher.state = LoadState.NORMAL
                    }

                    // Update total comment count in post detail
                    postDetail?.let {
                        // A top-level removal takes its replies with it: a collection with 3
                        // replies on a post counting 10 comments leaves 6.
                        it.comments -= (removedParent.childrenCount + 1)
                        LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(it))
                    }
                    renderContent(postDetail)
                    return@observe
                }

                // Case 2: Remove a reply comment
                var childIndex = -1
                // The id is searched among each collection's replies, and the first match wins; an
                // id found nowhere is ignored.
                for (parent in flattenedList) {
                    childIndex = parent.children.indexOfFirst { child -> child.id == event.commentId }
                    if (childIndex >= 0) {
                        parentIndex = flattenedList.indexOf(parent)
                        break
                    }
                }
                if (childIndex < 0) {
                    return@observe
                }

                val updatedParent = flattenedList[parentIndex]
                val newChildren = updatedParent.children.toMutableList()
                newChildren.removeAt(childIndex)
                updatedParent.children = newChildren

                // Update total comment count in post detail
                postDetail?.let {
                    it.comments -= 1
                    LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(it))
                }

                // A reply removal lowers both the parent's childrenCount and the post's count by
                // one, and redraws only the parent's row.
                updatedParent.childrenCount -= 1
                commentAdapter.notifyItemChanged(parentIndex)
                renderContent(postDetail)
            }

            // Handle votable state changes
            LiveEventBus.get(CommentVotableEvent::class.java).observe(this) { event ->
                val updatedList = commentAdapter.comments.toMutableList()
                // The copy holds the same CommentCollection objects in the same order, so
                // setVotable on the removed element changes the item the adapter shows and the
                // index still fits; the copy itself is then discarded.
                val index = updatedList.indexOfFirst { it.id == event.votable.id }
                if (index < 0) {
                    return@observe
                }
                updatedList.removeAt(index).setVotable(event.votable)
                commentAdapter.notifyItemChanged(index)
            }

            // Handle sticky (pin) state changes
            LiveEventBus.get(CommentStickyChangedEvent::class.java).observe(this) { event ->
                val comment = commentAdapter.comments.find { it.id == event.commentId } ?: return@observe
                // Pinning goes through the adapter's pinComment. Unpinning applies only to a
                // comment currently marked sticky: it clears the flag and refreshes that row with
                // a Unit payload, after mapping the data index through toAdapterPosition.
                if (event.isSticky) {
                    commentAdapter.pinComment(comment)
                } else if (comment.isSticky) {
                    comment.isSticky = false
                    val originIdx = commentAdapter.comments.indexOf(comment)
                    if (originIdx < 0) {
                        return@observe
                    }
                    commentAdapter.notifyItemChanged(commentAdapter.toAdapterPosition(originIdx), Unit)
                }
            }

            // Any PostProcessedEvent sets this post's modStatus to REMOVED; the header is not
            // redrawn here.
            LiveEventBus.get(PostProcessedEvent::class.java).observe(this) {
                postDetail?.modStatus = ModProcessStatus.REMOVED
            }
        }

        // Pull-to-refresh reloads the post and the first comment page, while load-more only
        // fetches the next comment page.
        requireBinding().refreshLayout.setOnRefreshListener {
            fetchPostDetail()
            fetchComments(true)
        }
        requireBinding().refreshLayout.setOnLoadMoreListener {
            fetchComments(false)
        }

        // A new fetcher is made for each view, with this fragment receiving its generation
        // callbacks in onGenerateInfoLoaded.
        fetcher = PostFetcher(this)
        // Restores the sort saved by onPause before the first fetch, which uses sortMode as its
        // default.
        setSortMode(TimelineSortCache.topSortType)
        sortTypeMenu = BestSortPopMenu(view.context, this)
        commentPopMenu = PopMenuWindow(view.context)
        commentModeratePopMenu = ModeratorMenu(
            view.context,
            TimelineTargetType.COMMENT,
            commentModeratorListener,
        )
        setupCommentMenu(commentPopMenu)
        // Publishing is refused only when the text is empty and no image is attached, so an image
        // without text can still be sent.
        requireBinding().commentInputView.replyButton.setDebouncedClickListener {
            val text = requireBinding().commentInputView.commentEditText.text
            if (text.isEmpty() && requireBinding().commentInputView.getCommentImage() == null) {
                showToast(R.string.comment_content_can_not_empty, ToastBuilder.ToastStyle.ERROR)
                return@setDebouncedClickListener
            }
            publishComment()
        }
        requireBinding().commentsRecyclerView.adapter = commentAdapter
        // Deferred with post so focus is requested once the input view is attached, not during
        // onViewCreated.
        if (args.autoOpenKeyboard) {
            requireBinding().commentInputView.post {
                commentPublishHelper.requestFocus()
            }
        }
        requireBinding().actionBar.toolbar.inflateMenu(R.menu.menu_detail_page)
        val navController = findNavControllerOrNull(this)
        if (navController != null) {
            // No drawer is given, and the fallback up listener returns false; the navigation click
            // is then replaced so it runs the same exit-dialog check and finish fallback as the
            // back button.
            val appBarConfiguration = AppBarConfiguration(navController.graph, null) { false }
            NavigationUI.setupWithNavController(requireBinding().actionBar.toolbar, navController, appBarConfiguration)
            requireBinding().actionBar.toolbar.setNavigationIcon(R.drawable.back)
            requireBinding().actionBar.toolbar.setNavigationOnClickListener {
                if (showExitDialogIfNeeded()) {
                    return@setNavigationOnClickListener
                }
                if (!findNavController().navigateUp()) {
                    activity?.finish()
                }
            }
        }
        // Only menu_more acts: the post's author gets ownerActions in the share sheet and others
        // get quickActions. It returns false when the user or post is missing, and true otherwise.
        requireBinding().actionBar.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_more) {
                val loginUser = UserCenter.shared().currentUser() ?: return@setOnMenuItemClickListener false
                val post = postDetail ?: return@setOnMenuItemClickListener false
                val actions = if (loginUser.uid == post.user.uid) {
                    PostShareAction.ownerActions
                } else {
                    PostShareAction.quickActions
                }
                DomoBottomSheetDialogUtils.showShareDialog(view.context, this, actions)
            }
            true
        }
        // Scrolls so the comment list's top sits 8 dp below the top of the scroll view.
        requireBinding().jumpToCommentsSectionButton.setDebouncedClickListener {
            requireBinding().scrollView.scrollTo(
                0,
                requireBinding().commentsRecyclerView.y.toInt() - DimensionUtils.dpToPx(8),
            )
        }
        // Recomputed on every layout pass and every scroll, since both the list's position and the
        // scroll offset change the result.
        requireBinding().scrollView.viewTreeObserver.addOnGlobalLayoutListener(jumpButtonLayoutListener)
        requireBinding().scrollView.viewTreeObserver.addOnScrollChangedListener(jumpButtonScrollListener)
        // Covers a view created again while postDetail is already held, before any new response
        // arrives.
        trackSubdomoView()
        if (!isViewDestroyed()) {
            fetchPostDetail()
            fetchComments(true)
        } else {
            bindHeader(postDetail)
        }
        stateViewSwitcher.applyVisibility()
    }

    override fun onRefreshStart() {
    }

    /**
     * Opens the visibility picker for the shown post; the postId argument is not used.
     */
    override fun onUserClicked(postId: String) {
        val post = postDetail ?: return
        showVisibilityDialog(post)
    }

    /**
     * The choice made in this menu comes back through onSortTypeSelected.
     */
    override fun onSortModeClicked(sortType: PostSortType, view: View) {
        sortTypeMenu.show(view, sortType)
    }

    /** Focus the comment input on click. */
    override fun onCommentClick(postId: String) {
        commentPublishHelper.requestFocus()
    }

    /**
     * Shares through ShareHelper with an empty completion callback and records SHARE at once, so
     * the event is sent whether or not sharing finishes. The trace follows the same both-non-empty
     * rule as buildRecTrace.
     */
    override fun onPlatformSelected(platform: SharePlatform) {
        val ctx = context ?: return
        val appCompatActivity = activity as? AppCompatActivity ?: return
        val post = postDetail ?: return
        var trace: AIRecTrace? = null
        if (!args.traceId.isNullOrEmpty() && !args.traceInfo.isNullOrEmpty()) {
            trace = AIRecTrace(args.traceId ?: "", args.traceInfo ?: "")
        }
        ShareHelper.shareEntry(
            appCompatActivity,
            post.postToShareEntry(),
            platform,
        ) { }
        DimoCommunity.tracker()?.trackRecEvent(
            trace,
            post.postId,
            post.postType,
            null,
            RecEventType.SHARE,
            "1",
            RecEventBizID.CONTENT_DETAIL,
            args.scene,
        )
    }

    override fun onSubdomoClicked(postId: String) {
    }

    /**
     * Finds the collection by id, leaving selectedComment null when it is no longer in the list,
     * rebuilds the menu for it, and toggles the menu, so a tap while it is showing closes it.
     */
    override fun onMoreClick(view: View, commentCollectionId: String) {
        selectedComment = null
        for (item in commentAdapter.comments) {
            if (item.id == commentCollectionId) {
                selectedComment = item
                break
            }
        }
        setCommentMenuItems(commentPopMenu)
        if (commentPopMenu.isShowing()) {
            commentPopMenu.dismiss()
        } else {
            commentPopMenu.showAtAnchorSimple(
                view,
                DimensionUtils.dpToPx(0),
                VerticalGravity.TOP,
            )
        }
    }

    /**
     * Both the avatar and the reply button open the comment detail screen for that collection.
     */
    override fun onAvatarClicked(commentCollectionId: String) {
        findNavController().navigateToCommentDetail(commentCollectionId)
    }

    override fun onReplyClicked(commentCollectionId: String) {
        findNavController().navigateToCommentDetail(commentCollectionId)
    }

    /**
     * Opens the AI parameters bottom sheet for the given post, index and subdomo.
     */
    override fun onCommentClicked(postId: String, index: Int, subdomoId: String) {
        PostAIParamsBottomFragmentDialog.newInstance(postId, index, subdomoId).show(childFragmentManager, "")
    }

    override fun onPostAction(postId: String, subdomoId: String, joined: Boolean) {
    }

    /**
     * Comment images and post images open the same single-image preview; only the post image path
     * may pass a null view.
     */
    override fun onCommentImageClicked(
        thumbnailUri: Uri,
        uri: Uri,
        sender: View,
    ) {
        val ctx = context ?: return
        DimensionUtils.showSingleImagePreview(ctx, thumbnailUri, uri, sender)
    }

    override fun onImageClick(
        thumbnailUri: Uri,
        uri: Uri,
        view: View?,
    ) {
        val ctx = context ?: return
        DimensionUtils.showSingleImagePreview(ctx, thumbnailUri, uri, view)
    }

    override fun onPostClicked(postId: String, type: PostType, trace: AIRecTrace?) {
    }

    override fun onPostLongClicked(postId: String, type: PostType, trace: AIRecTrace?) {
    }

    /**
     * Same owner-versus-others rule as the toolbar's more item; the postId argument is not used,
     * the shown post is.
     */
    override fun onShare(postId: String) {
        val ctx = context ?: return
        val loginUser = UserCenter.shared().currentUser() ?: return
        val post = postDetail ?: return
        val actions = if (loginUser.uid == post.user.uid) PostShareAction.ownerActions else PostShareAction.quickActions
        DomoBottomSheetDialogUtils.showShareDialog(ctx, this, actions)
    }

    /**
     * Acts on the shown post, and actions not listed do nothing. DELETE asks for confirmation
     * first; CREATE_IMAGE opens the share image screen with a fade and records a SHARE event.
     */
    override fun onOptionClick(type: PostShareAction) {
        val ctx = context ?: return
        val post = postDetail ?: return
        when (type) {
            PostShareAction.COPY_LINK -> {
                DimensionUtils.copyShareUrl(ctx, post.postToShareEntry())
            }

            PostShareAction.REPORT -> {
                ReportPickerFragment.newInstance(
                    ReportTargetType.POST,
                    post.postId,
                    post.subdomo.id,
                ).show(childFragmentManager, "")
            }

            PostShareAction.DELETE -> {
                DialogStyleFactory.showDeleteDialog(ctx, getString(R.string.confirm_delete_dialog_title), getString(R.string.common_confirm_delete)) {
                    deletePost()
                }
            }

            PostShareAction.CONTENT_TAG -> {
                val tags = ArrayList<TimelineSubdomoTag>()
                tags.addAll(post.subdomoTags)
                val postIds = ArrayList<String>()
                postIds.add(post.postId)
                ContentTagPickerBottomFragment.newInstance(
                    post.subdomo.id,
                    post.subdomo.isModerator,
                    tags,
                    postIds,
                ).show(childFragmentManager, "")
            }

            PostShareAction.CREATE_IMAGE -> {
                startActivity(
                    DomoShareImageActivity.createIntent(
                        ctx,
                        ShareSubjectType.POST,
                        post.postShareImage(),
                    ),
                )
                activity?.overridePendingTransition(R.anim.domo_fade_in, R.anim.domo_fade_out)
                val trace = buildRecTrace()
                DimoCommunity.tracker()?.trackRecEvent(
                    trace,
                    post.postId,
                    post.postType,
                    null,
                    RecEventType.SHARE,
                    "1",
                    RecEventBizID.CONTENT_DETAIL,
                    args.scene,
                )
            }

            PostShareAction.BLACK_LIST -> {
                domoBlackOutHelper.showBlackListMenu(post)
            }

            PostShareAction.VISIBLE_RANGE -> {
                showVisibilityDialog(post)
            }

            else -> {}
        }
    }

    /**
     * Optimistic comment vote: the found collection's direction changes and the list redraws at
     * once. The old direction is put back if the request fails or returns a missing body or a
     * non-zero code, unless the view is gone by then. An id not in the list does nothing.
     */
    override fun onVote(voteDirection: VoteDirection, commentId: String) {
        val user = UserCenter.shared().currentUser() ?: return
        val token = user.token ?: return
        val comment = commentAdapter.comments.find { it.id == commentId } ?: return
        val oldDirection = comment.voteDirection
        comment.applyVoteDirection(voteDirection)
        commentAdapter.notifyDataSetChanged()
        DomoServiceProvider.service(token).voteComment(
            CommentVote(commentId, voteDirection.raw),
        ).enqueue(object : Callback<DomoCodeResult> {
            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                if (response.body()?.code == 0) {
                    return
                }
                if (binding == null) return
                comment.applyVoteDirection(oldDirection)
                commentAdapter.notifyDataSetChanged()
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }

            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                if (binding == null) return
                comment.applyVoteDirection(oldDirection)
                commentAdapter.notifyDataSetChanged()
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        })
    }

    /**
     * Opens the comment moderator menu for that collection; an id not in the list does nothing.
     */
    override fun onCollectionClick(view: View, commentId: String) {
        val target = commentAdapter.comments.find { it.id == commentId } ?: return
        commentModeratePopMenu.show(view, target)
    }

    override fun onModerate(id: String?) {
    }

    /**
     * Forwards post moderation picks to moderatorListener, ignoring a null post.
     */
    override fun onTimelineItemClick(item: ModerationAction, data: PostTimelineBase?) {
        if (data == null) {
            return
        }
        moderatorListener.onItemSelected(item, data)
    }

    /**
     * True only between onCreateView and onDestroyView.
     */
    override val isContentAvailable: Boolean get() {
        return binding != null
    }

    /**
     * A sort choice reloads from offset 0 with the loading state shown; sortMode changes only when
     * that page arrives.
     */
    override fun onSortTypeSelected(sortType: PostSortType) {
        fetchComments(true, sortType, true)
    }

    /**
     * The header shows a copy carrying the new generateInfo, while postDetail keeps the old one.
     * On COMPLETION, the real post is reloaded; any other status schedules another fetcher
     * refresh, so this repeats until completion or until onDestroyView cancels it. Results without
     * this post's id are ignored.
     */
    override fun onGenerateInfoLoaded(aiGenerateInfoOut: AIGenerateInfoOut) {
        val post = postDetail ?: return
        val generateInfo = aiGenerateInfoOut.posts[post.postId] ?: return
        renderContent(post.copy(generateInfo = generateInfo))
        if (generateInfo.status == AIArtworkGenerateStatusOut.COMPLETION) {
            // 获取详情
            fetchPostDetail()
        } else {
            fetcher?.scheduleRefresh()
        }
    }

    /**
     * Optimistic post vote: postDetail changes, the header redraws and updateCallback receives the
     * changed post before the request. Success broadcasts PostUpdatedEvent. Failure restores the
     * previous direction, or NONE when there was no post, and calls updateCallback again, unless
     * the view is gone.
     */
    override fun onVote(
        voteDirection: VoteDirection,
        postId: String,
        source: PostDisplayMode,
        updateCallback: ((PostTimelineBase) -> Unit)?,
    ) {
        val user = UserCenter.shared().currentUser() ?: return
        val token = user.token ?: return
        val vote = PostVote(postId, voteDirection.raw)
        val rawDirection = postDetail?.voteDirection
        postDetail?.applyVoteDirection(voteDirection)
        renderContent(postDetail)
        postDetail?.let {
            updateCallback?.invoke(it)
        }
        DomoServiceProvider.service(token).votePost(vote).enqueue(object : Callback<DomoCodeResult> {
            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                val body = response.body()
                if (body != null && body.code == 0) {
                    postDetail?.let {
                        LiveEventBus.get(PostUpdatedEvent::class.java).post(PostUpdatedEvent(it))
                    }
                    return
                }
                if (binding == null) {
                    return
                }
                postDetail?.applyVoteDirection(rawDirection ?: VoteDirection.NONE)
                postDetail?.let { updateCallback?.invoke(it) }
                renderContent(postDetail)
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }

            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                if (binding == null) {
                    return
                }
                postDetail?.applyVoteDirection(rawDirection ?: VoteDirection.NONE)
                postDetail?.let { updateCallback?.invoke(it) }
                renderContent(postDetail)
                showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        })
    }

    companion object {
        /**
         * Log tag used when a comment page fails to load.
         */
        const val TAG = "PostDetail"
    }
}
