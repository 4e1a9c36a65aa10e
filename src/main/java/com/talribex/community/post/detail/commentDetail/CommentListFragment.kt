/*
 * Base fragment for comment list screens that manages a comment input with at most one attached
 * image, the navigation bar's visibility while scrolling, and the list's height. An image comes in
 * through a bottom sheet. Camera captures go through cropping first. Gallery picks go through a
 * storage permission request and then a content picker. Either path stores the result as the
 * publish helper's image draft and then refocuses the input. A keyboard detector writes its
 * heights into the helper's bottomMenuState, which is used to save and restore the scroll position
 * around the keyboard and to decide whether focus returns after another screen closes.
 */
package com.talribex.community.post.detail.commentDetail

import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.image.upload.LocalImage
import androidx.activity.result.contract.ActivityResultContracts
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.DestroyTrackingFragment
import com.talribex.community.common.DomoNavigationBar
import com.talribex.community.createPost.EditorImage
import com.talribex.community.createPost.KeyboardVisibilityDetector
import com.talribex.community.createPost.PostImageCropActivity
import com.talribex.community.editor.CommentInputView
import com.talribex.community.editor.CommentPublishHelper
import com.talribex.community.helper.BlackListMenuHelper
import com.talribex.community.post.detail.StickyCommentService
import com.talribex.community.service.model.CommentBase
import com.talribex.community.service.model.DomoImage
import com.talribex.photopicker.model.PreviewImage
import com.talribex.photopicker.preview.PreviewActivity
import com.talribex.photopicker.preview.PreviewPresenter
import com.talribex.uikit.BottomSheetHelper
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.fragmentStorageRequest
import java.util.UUID
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils

/**
 * Subclasses provide the views and the loading flow; this class implements the input,
 * preview-selection and state-switcher callbacks itself, so each of those collaborators calls back
 * into the same instance.
 */
abstract class CommentListFragment<C: CommentBase> : DestroyTrackingFragment(),
    StateViewSwitcher.StateDataSource, CommentInputView.CommentInputListener,
    PreviewPresenter.SelectionListener {
    abstract val navigationBar: DomoNavigationBar
    /**
     * Every use of these views here tolerates null, and isContentAvailable gates navigation-bar
     * updates, list resizing and the deleted-content view.
     */
    abstract val contentGroup: ViewGroup?
    abstract val scrollView: NestedScrollView?
    abstract val rootView: View?
    abstract val isContentAvailable: Boolean
    abstract val commentInputView: CommentInputView?
    abstract val recyclerView: RecyclerView?
    abstract val contentFrame: FrameLayout?
    abstract val emptyView: View?
    abstract val loadingView: View?

    private lateinit var contentDeletedView: View
    protected val stickyCommentService = StickyCommentService()
    /**
     * The switcher gets this fragment as its data source, so findViewForState decides which view
     * it shows for each load state.
     */
    protected val stateViewSwitcher = StateViewSwitcher().also {
        it.setDataSource(this)
    }

    /**
     * Lazy, so the fragment's context is read at first use; if the fragment is not attached then,
     * the shared community context is used instead.
     */
    protected val commentPublishHelper by lazy {
        CommentPublishHelper(context ?: DimoCommunity.shared.context)
    }

    private var keyboardDetector: KeyboardVisibilityDetector? = null

    companion object {
        /**
         * Displayed images keep their longer side at the top of this range and clamp the shorter
         * side into it.
         */
        private val imageSizeRange = DimensionUtils.dp(60)..DimensionUtils.dp(160)

        /**
         * Example with a 400x200 image: width wins, ratio 0.5, height 160dp*0.5 = 80dp, giving
         * 160dp x 80dp. A 1000x100 image gives 16dp, raised to the 60dp floor. A 0x0 image takes
         * this first branch with ratio 0 and becomes 160dp x 60dp. toInt truncates any fractional
         * pixel.
         */
        fun calculateImageSize(image: DomoImage): Size {
            val range: ClosedRange<Int> = imageSizeRange

            return if (image.width >= image.height) {
                // A non-positive width here implies the height is non-positive too; the ratio
                // falls back to 0, so the minimum applies.
                val aspectRatio = if (image.width > 0) image.height.toFloat() / image.width.toFloat() else 0f
                val scaledHeight = range.endInclusive * aspectRatio
                val constrainedHeight = maxOf(
                    minOf(range.endInclusive.toFloat(), scaledHeight),
                    range.start.toFloat() // Ensure height doesn't go below minimum
                ).toInt()
                Size(range.endInclusive, constrainedHeight)
            } else {
                val aspectRatio = if (image.height > 0) image.width.toFloat() / image.height.toFloat() else 0f
                val scaledWidth = range.endInclusive * aspectRatio
                val constrainedWidth = maxOf(
                    minOf(range.endInclusive.toFloat(), scaledWidth),
                    range.start.toFloat() // Ensure width doesn't go below minimum
                ).toInt()
                Size(constrainedWidth, range.endInclusive)
            }
        }
    }

    /**
     * On a crop error nothing changes and focus is not restored. A returned uri becomes the image
     * draft under a random identifier, and focus always returns. A missing uri restores focus only
     * if the input area was open before leaving.
     */
    private val cropImageLauncher = registerForActivityResult(PostImageCropActivity.CropImageContract()) { result ->
        if (result?.error != null) {
            // Error occurred during cropping
            return@registerForActivityResult
        }
        val uri = result?.uri
        if (uri != null) {
            commentPublishHelper.imageDraft = EditorImage(null, LocalImage(
                UUID.randomUUID().toString(),
                uri
            ))
            scheduleInputReset(shouldScheduleReset = true)
        } else {
            scheduleInputReset(shouldScheduleReset =  bottomMenuWasShown)
        }
    }

    /**
     * Only vertical changes of the content frame matter, because only its height is copied onto
     * the list.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (oldBottom != bottom || oldTop != top) {
            matchListHeightToContainer()
        }
    }

    /**
     * Attached to the scroll view's observer, so every scroll re-evaluates the bar and animates
     * any change.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        updateNavigationBar(force = true)
    }

    private var imagePickerLauncher: ActivityResultLauncher<String>? = null
    /**
     * Recorded before the picker, camera or preview opens. scheduleInputReset treats it as a
     * reason to refocus even when a caller passes false, and only captureBottomMenuState can clear
     * it.
     */
    private var bottomMenuWasShown: Boolean = false

    protected lateinit var domoBlackOutHelper: BlackListMenuHelper
    protected var comments: List<C>? = null
    /**
     * Lives on the fragment, so it outlasts onDestroyView; null means there is nothing to restore.
     */
    private var savedScrollY: Int? = null

    /**
     * A captured photo is handed straight to cropping, so the crop callback is where it becomes
     * the draft; a cancelled capture only decides focus.
     */
    private val cameraLauncher =
        registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { result ->
            if (result != null) {
                cropImageLauncher.launch(result)
            } else {
                scheduleInputReset(shouldScheduleReset = bottomMenuWasShown)
            }
        }

    private var permissionsRequester: PermissionsRequester? = null

    /**
     * Does nothing when not attached. Positive starts the camera with permission explanation
     * strings. Neutral runs the storage permission request, whose granted path opens the content
     * picker. The menu state is captured before the sheet shows, so it reflects the input area at
     * the moment add was tapped.
     */
    private fun showImagePickerDialog() {
        val ctx = context ?: return
        val bottomSheetDialog = BottomSheetHelper.createBottomSheet(
            ctx, object : BottomSheetHelper.BottomSheetCallback {
                override fun onPositive() {
                    cameraLauncher.launch(
                        SimpleCameraActivity.PermissionMessage(
                            getString(R.string.domo_permission_usage_capture_comment_images),
                            getString(R.string.domo_permission_usage_pick_comment_images),
                        )
                    )
                }

                override fun onNeutral() {
                    permissionsRequester?.launch()
                }

                override fun onCancel() {
                    // Do nothing
                }
            }
        )
        // Dismissing passes false, so focus returns here only when the menu was open at capture
        // time.
        bottomSheetDialog.setOnDismissListener {
            scheduleInputReset(shouldScheduleReset = false)
        }
        captureBottomMenuState()
        bottomSheetDialog.show()
    }

    /**
     * The focus request is posted to the input view's queue, so it runs on a later main-thread
     * pass rather than inside the callback; with no input view nothing happens.
     */
    private fun scheduleInputReset(shouldScheduleReset: Boolean) {
        if (shouldScheduleReset || bottomMenuWasShown) {
            commentInputView?.post {
                commentPublishHelper.requestFocus()
            }
        }
    }

    /**
     * Null offsets are ignored so a missing scroll view never erases a saved position.
     */
    private fun saveScrollY(scrollY: Int?) {
        if (scrollY != null) {
            savedScrollY = scrollY
        }
    }

    private fun captureBottomMenuState() {
        // A positive height reported by the keyboard detector means the keyboard or menu takes up
        // space.
        bottomMenuWasShown = commentPublishHelper.bottomMenuState > 0
    }

    private fun updateNavigationBar(force: Boolean) {
        if (!isContentAvailable) return
        // Example: a 56px bar gives a 112px threshold, so scrolling to 120 shows it and 100 hides
        // it. A bar not yet measured (height 0) stays hidden.
        val minBarHeight = (navigationBar.height * 2).toDouble()
        // 大于两倍状态栏高度才显示自定义的状态栏
        if (navigationBar.height > 0 && (scrollView?.scrollY ?: 0) > minBarHeight) {
            navigationBar.show(animation = force)
        } else {
            navigationBar.hide(animation = force)
        }
    }

    private fun matchListHeightToContainer() {
        if (!isContentAvailable) return
        // -1 stands for a missing frame and skips the update; reassigning the params makes the
        // list request a new layout.
        val frameHeight = contentFrame?.height ?: -1
        if (frameHeight >= 0 && recyclerView?.height != frameHeight) {
            recyclerView?.let { rv ->
                val lp = rv.layoutParams as ViewGroup.LayoutParams
                lp.height = frameHeight
                rv.layoutParams = lp
            }
        }
    }

    /**
     * Returns false when nothing is typed and no image is attached, letting the caller leave. True
     * means a confirm dialog is up: its leave button pops the back stack, and its keep-editing
     * button just closes it.
     */
    protected fun showExitDialogIfNeeded(): Boolean {
        val ctx = context ?: return false
        if (commentInputView?.commentEditText?.text.isNullOrEmpty() && commentInputView?.getCommentImage() == null) {
            return false
        }
        DialogStyleFactory.createBuilder(ctx)
            .setMessage(getString(R.string.comment_page_tips_exit_dialog_message))
            .setNegativeButton(getString(R.string.constantly_edit)) { _, _ -> }
            .setPositiveButton(getString(R.string.leave)) { _, _ -> findNavController().popBackStack() }
            .create().show()
        return true
    }

    override fun onStateChanged(
        oldState: LoadState,
        newState: LoadState
    ) {
    }

    private var currentToast: android.widget.Toast? = null
    /**
     * Previews the single draft image and does nothing without a context or a draft. Passing this
     * as the listener routes deselection back to onSelectionChanged. This method can raise
     * bottomMenuWasShown but never lowers it.
     */
    override fun onImageClick() {
        val ctx = context ?: return
        val images = commentPublishHelper.imageDraft?.localImageRef?.let {
            listOf(PreviewImage(it.identifier, it.sourceUri))
        } ?: return
        if (commentPublishHelper.bottomMenuState > 0) {
            bottomMenuWasShown = true
        }
        val presenter = PreviewPresenter(ctx, 1, images, images, this)
        ctx.startActivity(PreviewActivity.createIntent(ctx, PreviewActivity.Params(images = images, maxSelectCount =  1, currentIndex = 0), presenter))
    }

    protected fun showContentDeletedView() {
        if (!isContentAvailable) return
        // Inflated unattached so it can be added with explicit full-size params on top of the
        // frame's contents; the toolbar's actions are removed with it.
        contentDeletedView = layoutInflater.inflate(R.layout.content_deleted_error_view, contentFrame, false)
        contentFrame?.addView(contentDeletedView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        navigationBar.toolbar.menu.clear()
    }

    override fun onSelectionChanged(selectedImages: List<PreviewImage>) {
        // The draft image is dropped when it is no longer among the selected images
        val draftImage = selectedImages.firstOrNull { image ->
            commentPublishHelper.imageDraft?.localImageRef?.identifier == image.id
        }
        if (draftImage == null) {
            commentPublishHelper.imageDraft = null
        }
        // Focus is restored whether or not the draft was dropped.
        scheduleInputReset(shouldScheduleReset = true)
    }

    /**
     * The previous toast is cancelled first, so only the latest message stays on screen.
     */
    fun showToast(
        @StringRes message: Int,
        style: ToastBuilder.ToastStyle
    ) {
        val ctx = context ?: return
        currentToast?.cancel()
        currentToast = ToastBuilder(ctx)
            .setStyle(style)
            .setText(getString(message))
            .build()
        currentToast?.show()
    }

    override fun onRemoveImage() {
        commentPublishHelper.imageDraft = null
    }

    override fun onAddClick() {
        showImagePickerDialog()
    }

    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.EMPTY -> emptyView
            LoadState.NORMAL -> recyclerView
            // ERROR has no view of its own here.
            LoadState.ERROR -> null
            LoadState.LOADING -> loadingView
        }
    }

    override fun onDestroyView() {
        // The listeners and detector are released before super. Launcher and requester references
        // are dropped with the view. The view is already detached here, so the scroll listener
        // leaves the window's observer through the decor view.
        activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
        contentFrame?.removeOnLayoutChangeListener(layoutChangeListener)
        keyboardDetector?.release()
        super.onDestroyView()
        imagePickerLauncher = null
        permissionsRequester = null
        // Read after super; the offset stored on the fragment is what onViewCreated reapplies when
        // the view is rebuilt.
        saveScrollY(scrollView?.scrollY)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment pauses, including when the camera, crop or
        // preview screens open.
        commentPublishHelper.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        commentInputView?.let { commentPublishHelper.bindInputView(it) }
        commentInputView?.setListener(this)
        // The bar starts hidden without animation; the scroll listener reveals it past the
        // threshold.
        navigationBar.hide(animation = false)
        domoBlackOutHelper = BlackListMenuHelper(view.context)

        scrollView?.viewTreeObserver?.addOnScrollChangedListener(scrollChangedListener)
        contentFrame?.addOnLayoutChangeListener(layoutChangeListener)
        recyclerView?.addItemDecoration(BottomSpacingDecoration())

        // Mirrors the crop result: a picked uri becomes the draft under a fresh random identifier
        // with focus restored, and no pick restores focus only if the menu was open. Gallery picks
        // skip cropping.
        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                commentPublishHelper.imageDraft = EditorImage(null, LocalImage(
                    UUID.randomUUID().toString(),
                    uri
                ))
                scheduleInputReset(shouldScheduleReset = true)
            } else {
                scheduleInputReset(shouldScheduleReset =  bottomMenuWasShown)
            }
        }

        // When permission is granted, it opens the content picker for any image type.
        permissionsRequester = fragmentStorageRequest(
            getString(R.string.domo_permission_usage_pick_comment_images),
            {},
            {},
            requiresPermission = { imagePickerLauncher?.launch("image/*") },
            DimoCommunity.shouldShowRationale
        )
        // The detector exists only when both the activity and the root view are present.
        keyboardDetector = activity?.let {
            rootView?.let { rv ->
                KeyboardVisibilityDetector(it, rv, object : KeyboardVisibilityDetector.KeyboardListener {
                    override fun onLayoutHeightChanged(height: Int) {
                        commentPublishHelper.bottomMenuState = height
                    }

                    // Compares the new height with the previous bottomMenuState before overwriting
                    // it, so a rise from zero saves the scroll offset and a fall to zero restores
                    // it. Assigning first would hide every transition.
                    override fun onGlobalHeightChanged(height: Int) {
                        if (height > 0 && commentPublishHelper.bottomMenuState <= 0) {
                            // got keyboard, save the scroll position
                            saveScrollY(scrollView?.scrollY)
                        } else if (height <= 0 && commentPublishHelper.bottomMenuState > 0) {
                            // lost keyboard, restore the scroll position
                            savedScrollY?.apply {
                                scrollView?.scrollY = this
                                updateNavigationBar(force = false)
                            }
                        }

                        commentPublishHelper.bottomMenuState = height
                    }
                })
            }
        }

        // Posted so the offset is applied after the rebuilt views are laid out.
        savedScrollY?.let { scrollY ->
            scrollView?.post {
                scrollView?.scrollY = scrollY
                updateNavigationBar(force = false)
            }
        }
    }

    /**
     * Adds 10dp below the last adapter item only, so the list's end is not flush with the bottom;
     * without an adapter the offsets stay unchanged.
     */
    class BottomSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val adapter = parent.adapter ?: return
            val lastIndex = adapter.itemCount - 1
            val pos = parent.getChildAdapterPosition(view)
            if (pos == lastIndex) {
                outRect.bottom = DimensionUtils.dp(10)
            }
        }
    }

}
