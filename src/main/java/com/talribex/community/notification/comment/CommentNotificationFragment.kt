/*
 * Shows the user's comment notifications in a paged, pull-to-refresh list split into an unread
 * section, a header row and a read section, and lets the user reply to any of them from an input
 * bar at the bottom. Pages are requested from the auth service with the user's token, and
 * CommentNotificationLoadCallback receives each result. The inner adapter re-splits the list every
 * time it is assigned. Tapping reply on a row changes the reply target, saves the old target's
 * text and image in a draft map, and restores any draft already saved for the new target. Reply
 * images come from a camera-then-crop flow or from a content picker behind a storage permission
 * request, and every result becomes CommentPublishHelper's image draft.
 */
package com.talribex.community.notification.comment

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.common.DataRefreshAsynchronousLinearLayoutManager
import com.talribex.community.common.findNavControllerOrNull
import com.talribex.community.common.showSingleImagePreview
import com.talribex.community.createPost.PostImageCropActivity
import com.talribex.community.createPost.EditorImage
import com.talribex.community.createPost.DecorHelper
import com.talribex.community.editor.CommentInputView
import com.talribex.community.editor.CommentPublishHelper
import com.talribex.community.model.PostType
import com.talribex.community.model.RecEventBizID
import com.talribex.community.model.RecEventType
import com.talribex.community.notification.NotificationCardView
import com.talribex.community.notification.BaseRefreshFragment
import com.talribex.community.LoadState
import com.talribex.community.DomoNotificationCenter
import com.talribex.community.service.model.DomoCommentNotification
import com.talribex.community.service.model.DomoNotificationPost
import com.talribex.community.service.ServiceFactory
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.DimoCommunity
import com.talribex.community.AnalyticsEvent
import com.talribex.photopicker.model.PreviewImage
import com.talribex.photopicker.preview.PreviewActivity
import com.talribex.photopicker.preview.PreviewPresenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.BottomSheetHelper
import com.talribex.uikit.fragmentStorageRequest
import com.talribex.uikit.ToastBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.ui.binding2.CommentNotificationFragmentBinding
import app.ui.binding2.CommentNotificationViewHolderBinding
import app.ui.binding2.TipsNotificationReadBinding
import events.CommentPostedEvent
import app.image.upload.LocalImage
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.tycore.common.setDebouncedClickListener
import platform.DimensionUtils
import java.util.UUID

/**
 * 评论列表
 */
class CommentNotificationFragment : com.talribex.community.notification.BaseRefreshFragment(), CommentInputView.CommentInputListener,
    NotificationCardView.ImageClickListener, PreviewPresenter.SelectionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var _binding: CommentNotificationFragmentBinding? = null
    /**
     * Assigned in onViewCreated and bound to the comment input view; focus, keyboard, image draft
     * and submission all go through it.
     */
    private lateinit var commentPublishHelper: CommentPublishHelper


    /**
     * Reading this before onCreateView or after onDestroyView throws a NullPointerException
     * because of the !! operator.
     */
    private val binding: CommentNotificationFragmentBinding
        get() = _binding!!


    /**
     * Created only when setupRecyclerView runs without saved list state, so a re-created view
     * reuses the existing adapter; reading it before that first creation throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var adapter: CommentNotificationsAdapter

    /**
     * Layout manager state captured in onDestroyView; while it is non-null, setupRecyclerView
     * restores the scroll position and neither builds a new adapter nor reloads.
     */
    private var savedListState: Parcelable? = null

    /**
     * Post id and post type of the row being replied to; a null value hides the input view, and
     * sendComment does nothing while it is null.
     */
    private var replyTarget: Pair<String, PostType?>? = null

    /**
     * Unsent reply text and image held for one reply target.
     */
    inner class CommentDraft(
        var content: String,
        var commentImage: EditorImage?
    )

    /**
     * Keyed as "postId-commentId", for example "p1-c9"; because the key is built from nullable
     * values, the state before any reply target has been chosen is stored under "null-null".
     */
    private val pendingDrafts: MutableMap<String, CommentDraft> = mutableMapOf()

    /**
     * Snapshot of whether bottomMenuState was above zero when a dialog or preview opened; it
     * decides whether the input is re-focused after a picker, camera or crop result that brings no
     * image.
     */
    private var hasPendingDraft = false
    private var keyboardWatcher: com.talribex.community.createPost.DecorHelper? = null
    private var pickImageLauncher: ActivityResultLauncher<String>? = null

    private var permissionRequester: PermissionsRequester? = null

    /**
     * Registered in a property initializer, so registration happens when the fragment is
     * constructed. An error result does nothing, a missing uri re-focuses the input only if a
     * draft was pending, and a valid uri replaces the image draft and always re-focuses.
     */
    private val cropLauncher = registerForActivityResult(PostImageCropActivity.CropImageContract()) { result ->
        val outputUri = result?.uri
        if (result?.error != null) {
            return@registerForActivityResult
        }
        if (outputUri == null) {
            requestInputRefresh(hasPendingDraft)
            return@registerForActivityResult
        }
        // The random id is what onSelectionChanged later compares against the ids returned by the
        // preview screen.
        commentPublishHelper.imageDraft = EditorImage(
            null,
            LocalImage(id = UUID.randomUUID().toString(), uri = outputUri)
        )
        requestInputRefresh(true)
    }

    /**
     * A captured photo goes straight to cropping, so the crop callback sets the draft; a cancelled
     * capture only refreshes the input.
     */
    private val cameraLauncher = registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { uri ->
        if (uri != null) {
            // 将camera拍摄的图片传入裁剪界面
            cropLauncher.launch(uri)
        } else {
            requestInputRefresh(hasPendingDraft)
        }
    }

    /**
     * EMPTY has no view here because the recycler view shows its own empty view; both non-null
     * cases use _binding, so they yield null once the view is destroyed.
     */
    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.LOADING -> _binding?.loadingView
            LoadState.EMPTY, LoadState.NORMAL -> null
            LoadState.ERROR -> _binding?.errorView?.root
        }
    }

    override fun onLoadStateChanged(old: LoadState, new: LoadState) {

    }

    /**
     * False both before the first load, when the list is null, and after a load that returned no
     * items.
     */
    override fun hasData(): Boolean {

        return !adapter.notifications.isNullOrEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press first offers the exit dialog; the screen is popped only when no dialog was
        // needed.
        val backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (showExitConfirmDialog()) {
                    return
                }
                findNavController().popBackStack()
            }
        }
        // Passing the fragment as lifecycle owner limits the callback to the fragment's lifecycle
        // instead of the activity's.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = CommentNotificationFragmentBinding.inflate(inflater, container, false)
        // The toolbar is wired only when a nav controller is found. The listener set after
        // setupWithNavController replaces its default up action, so the up arrow also goes through
        // the exit confirmation.
        findNavControllerOrNull()?.let { controller ->
            val appBarConfiguration = AppBarConfiguration.Builder(controller.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
            binding.toolBar.setupWithNavController(controller, appBarConfiguration)
            binding.toolBar.setNavigationIcon(com.talribex.community.R.drawable.back)
            binding.toolBar.setNavigationOnClickListener {
                onNavigationClicked(it)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        // This must run before _binding is cleared below, because it reads the layout manager
        // through binding.
        savedListState = binding.recyclerView.layoutManager?.onSaveInstanceState()
        super.onDestroyView()
        // Both are re-created in onViewCreated for the next view.
        pickImageLauncher = null
        permissionRequester = null
        _binding = null
    }

    /**
     * Returns true when a dialog was shown, and the caller then leaves navigation to the dialog's
     * buttons. Returns false when detached, or when the text is empty and there is no image; for
     * example, empty text with an attached image still prompts.
     */
    private fun showExitConfirmDialog(): Boolean {
        val context = context ?: return false
        val emptyText = binding.commentInputView.commentEditText.text.isNullOrEmpty()
        val emptyImage = binding.commentInputView.getCommentImage() == null
        val shouldPrompt = !(emptyText && emptyImage)
        return if (shouldPrompt) {
            DialogStyleFactory
                .createBuilder(context)
                .setMessage(
                    getString(com.talribex.community.R.string.comment_page_tips_exit_dialog_message)
                )
                .setNegativeButton(
                    getString(com.talribex.community.R.string.constantly_edit),
                    ::onKeepEditingClicked
                )
                .setPositiveButton(
                    getString(com.talribex.community.R.string.leave),
                    ::onLeaveClicked
                )
                .create()
                .show()
            true
        } else {
            false
        }
    }

    /**
     * No action is needed; the click dismisses the dialog and the user stays on the page with the
     * input intact.
     */
    private fun onKeepEditingClicked(dialog: DialogInterface, which: Int) {
    }

    /**
     * Leaving pops the page and discards the unsent input.
     */
    private fun onLeaveClicked(dialog: DialogInterface, which: Int) {
        findNavController().popBackStack()
    }

    private fun onNavigationClicked(v: View) {
        val showDialog = showExitConfirmDialog()
        if (showDialog) {
            return
        }
        findNavController().popBackStack()
    }

    override fun onPause() {
        // 隐藏键盘
        commentPublishHelper.hideKeyboard()
        super.onPause()
    }


    /**
     * Order matters: the helper must exist before setupRecyclerView, whose reply handler uses it,
     * and setupRecyclerView must run before the adapter is attached below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        commentPublishHelper = com.talribex.community.editor.CommentPublishHelper(view.context)
        commentPublishHelper.bindInputView(binding.commentInputView)
        setupRecyclerView(view.context)
        // A picked uri becomes a new image draft and forces a re-focus; cancelling re-focuses only
        // when a draft was pending.
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                commentPublishHelper.imageDraft = com.talribex.community.createPost.EditorImage(null, LocalImage(id = UUID.randomUUID().toString(), uri = uri))
                requestInputRefresh(true)
            } else {
                requestInputRefresh(hasPendingDraft)
            }
        }
        permissionRequester = fragmentStorageRequest(
            getString(com.talribex.community.R.string.domo_permission_usage_pick_comment_images),
            {},
            {},
            {
                pickImageLauncher?.launch("image/*")
            },
            DimoCommunity.isImagePickerEnabled
        )
        // Both the layout height and the global height write the same field, so the last one
        // reported wins.
        keyboardWatcher = activity?.let { com.talribex.community.createPost.DecorHelper(it, binding.root, object : com.talribex.community.createPost.DecorHelper.KeyboardListener {
                override fun onLayoutHeightChanged(decorHeight: Int) {
                    // 根据键盘弹起或隐藏，调整底部操作栏
                    commentPublishHelper.bottomMenuState = decorHeight
                }

                override fun onGlobalHeightChanged(rectHeight: Int) {
                    // IME height changed
                    commentPublishHelper.bottomMenuState = rectHeight
                }
            }) }
        binding.commentInputView.setListener(this)
        binding.recyclerView.setAdapter(adapter)
        // The empty view appears when the adapter has no items.
        binding.recyclerView.setEmptyView(binding.emptyView.root)

        // Refresh reloads from offset 0, and load-more continues from the current item count.
        binding.refreshLayout.setOnRefreshListener {
            reload(true)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            reload(false)
        }
        // A reply with neither text nor image shows an error toast instead of being submitted.
        binding.commentInputView.replyButton.setDebouncedClickListener {
            val text = binding.commentInputView.commentEditText.text
            if (text.isEmpty() && binding.commentInputView.getCommentImage() == null) {
                // 显示toast
                showInputTip(com.talribex.community.R.string.comment_content_can_not_empty, ToastBuilder.ToastStyle.ERROR)
                return@setDebouncedClickListener
            }
            sendComment()
        }
        bindErrorView(binding.errorView)
        // The comment collection is marked read every time the view is created, not only on the
        // first load.
        stateController.start()
        DomoNotificationCenter.instance.markCollectionRead(com.talribex.community.service.model.DomoNotificationCollectionType.COMMENT)
    }

    /**
     * Silently does nothing unless there is a reply target and the helper has a reply comment id.
     * The recommend event is tracked only when the post type is known.
     */
    private fun sendComment() {
        val replyTarget = replyTarget ?: return
        val postId = replyTarget.first ?: return
        val parentId = commentPublishHelper.replyCommentId ?: return
        replyTarget.second?.let {
            DimoCommunity.recommendTracker?.trackRecEvent(null, postId, it, null, RecEventType.COMMENT, "1", RecEventBizID.CONTENT_DETAIL, null)
        }
        // The key is built before submitting, so a success removes the draft of the target that
        // was replied to, even if the user switched targets while the request was running. The
        // failure callback is empty, so the draft entry stays.
        val draftKey = "${replyTarget.first}-${commentPublishHelper.replyCommentId}"
        commentPublishHelper.submitComment(postId, parentId, { comment ->
            pendingDrafts.remove(draftKey)
            LiveEventBus.get(CommentPostedEvent::class.java).post(CommentPostedEvent(comment))
            DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.SEND_COMMENT_SUCCESS.eventName, null)
        }, {})
    }

    private fun showInputTip(@StringRes message: Int, style: ToastBuilder.ToastStyle) {
        // Skipped when the fragment is detached, because getString and the toast need a context.
        val context = context ?: return
        ToastBuilder(context).setStyle(style).setText(getString(message)).show()
    }

    private fun updateDraftState() {
        // bottomMenuState holds the last height from keyboardWatcher, so a value above zero means
        // the input area was raised.
        hasPendingDraft = commentPublishHelper.bottomMenuState > 0
    }

    /**
     * When force is false and no draft is pending, nothing happens. Posting to the input view
     * delays the focus request until after the current result or dismissal has been handled.
     */
    private fun requestInputRefresh(force: Boolean) {
        if (force || hasPendingDraft) {
            binding.commentInputView.post {
                refreshCommentInput()
            }
        }
    }

    private fun refreshCommentInput() {
        commentPublishHelper.requestFocus()
    }

    private fun setReplyTarget(value: Pair<String, PostType?>?) {
        replyTarget = value
        // GONE rather than INVISIBLE, so the input takes no space until a reply target is chosen.
        binding.commentInputView.setVisibility(if (value != null) View.VISIBLE else View.GONE)
    }

    private fun setupRecyclerView(context: Context) {
        val layoutManager = DataRefreshAsynchronousLinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )

        binding.recyclerView.layoutManager = layoutManager
        // Restoring is posted so it runs after the new layout manager is attached and laid out.
        if (savedListState != null) {
            binding.recyclerView.post {
                restoreScrollState()
            }
        } else {
            // Rows whose comment id is not in the adapter's list are ignored. Tapping the row that
            // is already the target only re-focuses. Any other row saves the current input under
            // the old key, changes the target, then restores the draft saved under the new key.
            val onReplyClick: (DomoNotificationPost, String) -> Unit = { post, commentId ->
               adapter.notifications?.let { notifications ->
                   notifications.firstOrNull { it.commentId == commentId }?.let { notification ->
                   if (replyTarget?.first == post.id && commentPublishHelper.replyCommentId == commentId) {
                       commentPublishHelper.requestFocus()
                   } else {
                       // 先保存当前的草稿
                       val currentKey = "${replyTarget?.first}-${commentPublishHelper.replyCommentId}"
                       pendingDrafts[currentKey] = CommentDraft(
                           content = binding.commentInputView.commentEditText.text.toString(),
                           commentImage = commentPublishHelper.imageDraft
                       )
                       // Called after the current input has been copied into pendingDrafts and
                       // before the target changes.
                       commentPublishHelper.takeSubmittableComment(false)

                       // 更新回复目标
                       setReplyTarget(Pair(post.id, post.postType))
                       // If the notification has no user, the helper's reply target becomes null.
                       commentPublishHelper.replyTarget = notification.user?.let { user ->
                           CommentPublishHelper.ReplyTarget(commentId, user)
                       }

                       // 尝试恢复新的草稿
                       val newKey = "${replyTarget?.first}-${commentPublishHelper.replyCommentId}"
                       pendingDrafts[newKey]?.let { draft ->
                           binding.commentInputView.commentEditText.setText(draft.content)
                           // Puts the cursor at the end of the restored text.
                           binding.commentInputView.commentEditText.setSelection(draft.content.length)
                           commentPublishHelper.imageDraft = draft.commentImage
                       }

                       commentPublishHelper.requestFocus()
                   }
                   }
               }
            }
            // The first load happens here and not in reload's caller, so only a fresh adapter
            // triggers an automatic load.
            adapter = CommentNotificationsAdapter(onReplyClick)
            reload(true)
        }
    }

    /**
     * Applies the state saved in onDestroyView to the new layout manager.
     */
    private fun restoreScrollState() {
        binding.recyclerView.let { listView ->
            listView.layoutManager?.onRestoreInstanceState(savedListState)
        }
    }


    /**
     * The bottom sheet offers the camera (positive), which passes both permission descriptions, or
     * the storage permission flow leading to the picker (neutral); cancel does nothing.
     * updateDraftState runs before show, so hasPendingDraft reflects the input state at the moment
     * the sheet opens.
     */
    private fun showPermissionDialog() {
        val context = context ?: return
        BottomSheetHelper.createBottomSheet(context, object : BottomSheetHelper.BottomSheetCallback {
            override fun onPositive() {
                val cameraPermissionDescription = getString(com.talribex.community.R.string.domo_permission_usage_capture_comment_images)
                val pickImageDescription = getString(com.talribex.community.R.string.domo_permission_usage_pick_comment_images)
                cameraLauncher.launch(SimpleCameraActivity.PermissionMessage(cameraPermissionDescription, pickImageDescription))
            }

            override fun onNeutral() {
                permissionRequester?.launch()
            }

            override fun onCancel() {
            }

        }).apply {
            setOnDismissListener(::onPermissionDialogDismissed)
            updateDraftState()
            show()
        }
    }

    /**
     * Uses force false, so the input is re-focused on dismissal only when a draft was pending.
     */
    private fun onPermissionDialogDismissed(dialog: DialogInterface) {
        requestInputRefresh(false)
    }

    /**
     * Previews an image attached to a notification row.
     */
    override fun onImageClick(thumbnailUri: Uri, uri: Uri, view: View?) {
        val context = context ?: return
        DimensionUtils.showSingleImagePreview(
            context,
            thumbnailUri,
            uri,
            view,
        )
    }


    /**
     * Opens the preview screen for the draft image, passing the same one-image list twice and this
     * fragment as selection listener, so edits come back through onSelectionChanged. Does nothing
     * when detached or when there is no image draft.
     */
    override fun onImageClick() {
        val context = context ?: return
        val draft = commentPublishHelper.imageDraft ?: return
        val image = com.talribex.photopicker.model.PreviewImage(
            draft.localImageRef.identifier,
            draft.localImageRef.sourceUri
        )

        listOf(image).let { images ->
            updateDraftState()
            val presenter = com.talribex.photopicker.preview.PreviewPresenter(
                context,
                1,
                images,
                images,
                this@CommentNotificationFragment
            )
            val intent = com.talribex.photopicker.preview.PreviewActivity.createIntent(context, com.talribex.photopicker.preview.PreviewActivity.Params(
                images,
                1,
                0
            ), presenter)
            context.startActivity(intent)
        }

    }

    override fun onAddClick() {
        showPermissionDialog()
    }

    /**
     * Clears only the helper's draft; the saved entries in pendingDrafts are left as they are.
     */
    override fun onRemoveImage() {
        commentPublishHelper.imageDraft = null
    }

    /**
     * If the returned list no longer contains the draft image's id, the draft is cleared; for
     * example, an empty list clears it. The input is re-focused either way.
     */
    override fun onSelectionChanged(images: List<com.talribex.photopicker.model.PreviewImage>) {
        val removed = images.firstOrNull { image ->
            commentPublishHelper.imageDraft?.localImageRef?.identifier == image.id
        } == null
        if (removed) {
            commentPublishHelper.imageDraft = null
        }
        requestInputRefresh(true)
    }

    companion object {
        /**
         * Page length requested per load.
         */
        const val PAGE_SIZE = 20
        private const val VIEW_TYPE_COMMENT = 0
        private const val VIEW_TYPE_SECTION_HEADER = 1
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return _binding?.refreshLayout
    }

    override fun reload(isRefresh: Boolean) {
        // Without a logged-in user and a token, no request is made and the load state is left
        // unchanged.
        val user = UserCenter.getInstance().user ?: return
        val token = user.token ?: return
        // load notification
        if (adapter.notifications == null) {
            // The loading view is shown only before the first page arrives; later refreshes keep
            // the list visible.
            stateController.changeState(LoadState.LOADING)
        }
        ServiceFactory.getAuthService(token)
            .getCommentNotifications(
                if (isRefresh) 0 else {
                    // For example, with 40 items loaded, load-more asks for offset 40 with limit
                    // 20. The count is taken after duplicate removal in appendData.
                    adapter.notifications?.size ?: 0
                },
                com.talribex.community.notification.comment.CommentNotificationFragment.Companion.PAGE_SIZE
            )

            .enqueue(CommentNotificationLoadCallback(isRefresh, this))

    }

    /**
     * Rows are laid out as unread items, then one header row, then read items; the header exists
     * only when both sections are non-empty.
     */
    inner class CommentNotificationsAdapter(
        private val onClickReply: (DomoNotificationPost, String) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var notifications: List<DomoCommentNotification>? = null
            private set(value) {
                field = value
                val readList = mutableListOf<DomoCommentNotification>()
                val unreadList = mutableListOf<DomoCommentNotification>()
                value?.forEach { notification ->
                    // an item that was already shown in the unread section stays there after being read
                    if (notification.read && !unreadNotifications.any { it.id == notification.id }) {
                        readList.add(notification)
                    } else {
                        unreadList.add(notification)
                    }
                }
                readNotifications = readList
                unreadNotifications = unreadList
            }

        private var unreadNotifications: List<DomoCommentNotification> = emptyList()

        private var readNotifications: List<DomoCommentNotification> = emptyList()

        /**
         * With 2 unread items, 3 read items and a header: positions 0 and 1 are unread, position 2
         * is the header (read index -1, so null), and positions 3 to 5 map to read indices 0 to 2.
         * Without a header one section is empty, so the position is used directly.
         */
        private fun getNotification(position: Int): DomoCommentNotification? {
            return if (position in unreadNotifications.indices) {
                unreadNotifications.getOrNull(position)
            } else {
                // skip the section header and the unread section
                readNotifications.getOrNull(
                    if (hasSectionHeader()) position - 1 - unreadNotifications.size else position
                )
            }
        }

        private fun hasSectionHeader(): Boolean {
            return unreadNotifications.isNotEmpty() && readNotifications.isNotEmpty()
        }

        override fun getItemCount(): Int {
            // For example, 2 unread plus 3 read plus 1 header gives 6 rows.
            return unreadNotifications.size + readNotifications.size + if (hasSectionHeader()) 1 else 0
        }

        override fun getItemViewType(position: Int): Int {
            // The header sits directly after the last unread row.
            if (hasSectionHeader() && unreadNotifications.size == position) {
                return VIEW_TYPE_SECTION_HEADER
            }
            return VIEW_TYPE_COMMENT
        }

        /**
         * Header rows get no notification and return early, so ReadTipsViewHolder is never bound.
         * The delete handler removes the row locally first, calls deleteNotification, and the
         * block passed to that call puts the row back at its old list index.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val notification = getNotification(position) ?: return
            (holder as? CommentNotificationViewHolder)?.bind(notification, { index ->
                val deletedNotification = getNotification(index) ?: return@bind
                // The position from the holder may include the header row, so the raw index into
                // notifications is found by id.
                val updatedNotifications = notifications?.toMutableList() ?: mutableListOf()
                // index is the adapter position (header row included); removedIndex is the raw list index
                val removedIndex = updatedNotifications.indexOfFirst { it.id == deletedNotification.id }
                var removedNotification: DomoCommentNotification? = null
                // If the id is not found, nothing is removed locally, but the delete request is
                // still sent and its block does nothing.
                if (removedIndex in updatedNotifications.indices) {
                    // Removing the last row of a section also removes the section header row.
                    val hadSectionHeader = hasSectionHeader()
                    removedNotification = updatedNotifications.removeAt(removedIndex)
                    notifications = updatedNotifications
                    // When the header appears or disappears, later positions shift by one, so a
                    // single-row notification would be wrong and a full refresh is used instead.
                    if (hadSectionHeader == hasSectionHeader()) notifyItemRemoved(index) else notifyDataSetChanged()
                }
                DomoNotificationCenter.instance.deleteNotification(deletedNotification.id) {
                    val removed = removedNotification
                    if (removed != null) {
                        val hadSectionHeader = hasSectionHeader()
                        // The restored row goes back at its raw list index, and the setter
                        // re-splits the sections.
                        updatedNotifications.add(removedIndex, removed)
                        notifications = updatedNotifications
                        if (hadSectionHeader == hasSectionHeader()) notifyItemInserted(index) else notifyDataSetChanged()
                    }
                }
            }, onClickReply)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_COMMENT -> CommentNotificationViewHolder(
                    CommentNotificationViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    this@CommentNotificationFragment
                )
                VIEW_TYPE_SECTION_HEADER -> ReadTipsViewHolder(
                    TipsNotificationReadBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
                else -> CommentNotificationViewHolder(
                    CommentNotificationViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    this@CommentNotificationFragment
                )
            }
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        fun setData(notifications: List<DomoCommentNotification>) {
            this.notifications = notifications
            notifyDataSetChanged()
        }

        /**
         * Merging keeps the first occurrence of each id, for example [1,2] plus [2,3] gives
         * [1,2,3], so an item returned again in the next page is not shown twice.
         */
        fun appendData(notifications: List<DomoCommentNotification>) {
            val oldNotifications = this.notifications ?: emptyList()
            val merged = oldNotifications.toMutableList()
            merged.addAll(notifications)
            this.notifications = merged.distinctBy { it.id }
            notifyDataSetChanged()
        }
    }
}
