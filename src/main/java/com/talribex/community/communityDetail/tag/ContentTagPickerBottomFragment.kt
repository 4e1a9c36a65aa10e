/*
 * Shows a bottom sheet where the user picks a tag for one or more posts in a subdomo, then saves
 * the choice and announces it to the app. When the dialog is created, the fragment reads the
 * arguments packed by newInstance and requests the subdomo's tag list. The response goes into the
 * view model, and its observer merges it with the post's initial tags into tagOptions. Because
 * tagOptions, selectedTags, uiState and isModerator are Compose state, the sheet redraws whenever
 * they change. The Compose content calls the listener overrides below: onConfirm changes the
 * selection, and onDelete saves it and posts a TagsChangedEvent on LiveEventBus before closing the
 * sheet.
 */
package com.talribex.community.communityDetail.tag

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.common.compose.DomoLoadingAndroidView
import com.talribex.community.common.compose.NetworkErrorView
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.custom.TitleMessageView
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.CommunityTagPermissionType
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostBulkUpdateSubdomoTag
import com.talribex.community.service.model.PostUpdateSubdomoTag
import com.talribex.community.service.model.SimpleSubdomoTag
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.community.service.model.SubdomoTagOut
import com.talribex.community.service.model.SubdomoTagsOut
import com.talribex.community.service.model.TimelineSubdomoTag
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import events.TagsChangedEvent
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/**
 * The fragment is itself the ContentTagPickerListener passed to the Compose content, so every
 * button in the sheet lands in one of the overrides below.
 */
class ContentTagPickerBottomFragment : BottomSheetDialogFragment(), ContentTagPickerListener {
    companion object {
        private const val ARG_SUBDOMO_ID = "extra_subdomo_id"
        private const val ARG_IS_MODERATOR = "extra_is_moderator"
        private const val ARG_INIT_TAGS_ID = "extra_init_tags_id"
        private const val ARG_POST_IDS = "extra_post_ids"

        /**
         * An empty postIds list, the default, sends onDelete down its broadcast-only branch with
         * no server request; timelineTags become the initial selection.
         */
        fun newInstance(
            subdomoId: String,
            isModerator: Boolean = false,
            timelineTags: ArrayList<TimelineSubdomoTag>,
            postIds: ArrayList<String> = arrayListOf(),
        ): ContentTagPickerBottomFragment {
            return ContentTagPickerBottomFragment().apply {
                val arg = Bundle().apply {
                    putString(ARG_SUBDOMO_ID, subdomoId)
                    putBoolean(ARG_IS_MODERATOR, isModerator)
                    putParcelableArrayList(
                        ARG_INIT_TAGS_ID,
                        timelineTags
                    )
                    putStringArrayList(ARG_POST_IDS, postIds)
                }
                arguments = arg
            }
        }
    }

    /**
     * Set true only when a tag load succeeds; until then, observer deliveries refresh the options
     * but leave uiState as loadTags set it.
     */
    private var isInitialized: Boolean = false

    /**
     * Holds the last toast from showToast so the next call can cancel it first; the error toast in
     * loadTags does not go through this field.
     */
    private var toast: Toast? = null

    private var subdomoId: String? = null
    /**
     * Built only by mergeTags; it is the list drawn in the sheet and the source of tag colors in
     * every TagsChangedEvent.
     */
    private var tagOptions by mutableStateOf(emptyList<SubdomoTagOut>())
    /**
     * Starts as the initial tags, is replaced by onConfirm, and its ids are the payload of both
     * update requests.
     */
    private var selectedTags by mutableStateOf(emptyList<TimelineSubdomoTag>())

    /**
     * Returns without showing anything once the fragment has no context, e.g. when a network
     * callback arrives after it was detached.
     */
    private fun showToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        toast?.cancel()
        toast = ToastBuilder(context)
            .setStyle(style)
            .setText(getString(resId))
            .build()
        toast?.show()
    }

    /**
     * Scoped to this fragment, so the tag LiveData outlives a recreated dialog and may deliver its
     * last value to a new observer at once.
     */
    private val viewModel: SubdomoTagsViewModel by viewModels()

    /**
     * LOADING while a fetch runs and ERROR after a failed fetch; after a success the observer sets
     * EMPTY or NORMAL.
     */
    private var uiState: LoadState by mutableStateOf(LoadState.NORMAL)
    private var isModerator by mutableStateOf(false)

    private var initialTimelineTags = listOf<TimelineSubdomoTag>()
    private var postIds = listOf<String>()

    /**
     * When the base dialog is not a BottomSheetDialog it is returned untouched: initView never
     * runs, so nothing loads and no content is set.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog !is BottomSheetDialog) return dialog

        // Reads the arguments and starts the tag request each time a dialog is created, before the
        // content that reads this state exists.
        initView()

        val composeView = ComposeView(dialog.context)
        composeView.setContent {
            Surface(
                modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = colorResource(id = R.color.domo_window_background_color)
            ) {
                ContentTagPickerContent(listener = this)
            }
        }
        // The content view replaces the sheet's whole layout.
        dialog.setContentView(composeView)

        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            // The default sheet background is cleared so the Surface's rounded top corners are
            // what shows.
            it.background = null
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // The sheet gets a fixed height from a dimension resource rather than wrapping its
            // content.
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.content_tags_picker_dialog_height)
            it.layoutParams = layoutParams

            val bottomSheetBehavior = dialog.behavior

            val dm = DisplayMetrics()
            val windowManager =
                dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(dm)
            // The sheet opens expanded; the peek height is then set to the same fixed height, so
            // the collapsed state also shows the whole sheet.
            bottomSheetBehavior.peekHeight = dm.heightPixels
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.peekHeight = resources.getDimensionPixelSize(R.dimen.content_tags_picker_dialog_height)
        }

        return dialog
    }

    private fun initView() {
        subdomoId = arguments?.getString(ARG_SUBDOMO_ID)
        // A missing list becomes empty, which later routes onDelete to the broadcast-only branch.
        postIds = arguments?.getStringArrayList(ARG_POST_IDS)?.toList() ?: listOf()
        this.isModerator = arguments?.getBoolean(ARG_IS_MODERATOR) ?: false
        // API 33 and up uses the typed getter and older versions the untyped one; either way a
        // missing list gives an empty list.
        initialTimelineTags = if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelableArrayList(
            ARG_INIT_TAGS_ID,
            TimelineSubdomoTag::class.java
        )?.toList() ?: listOf()
        else arguments?.getParcelableArrayList<TimelineSubdomoTag>(ARG_INIT_TAGS_ID)?.toList()
            ?: listOf()
        // With no initial tags, the selection keeps its current value, which is empty on a first
        // show.
        if (initialTimelineTags.isNotEmpty()) selectedTags = initialTimelineTags

        loadTags()
        // The observer is tied to the fragment's lifecycle; an empty list arriving with no initial
        // tags ends in LoadState.EMPTY.
        viewModel.tags.observe(this@ContentTagPickerBottomFragment) { tags ->
            mergeTags(tags ?: listOf())
            if (isInitialized) {
                uiState = if (tagOptions.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
            }
        }
    }

    /**
     * Returns before any loading dialog is shown if the fragment is detached or there is no user
     * or token, so nothing is sent and the sheet stays open.
     */
    private fun bulkUpdateTags() {
        val context = context ?: return
        val user = UserCenter.instance.getUser() ?: return
        val token = user.token ?: return

        val loadingDialog = DomoLoadingView.createLoadingDialog(context)
        loadingDialog.showSafely()

        DomoServiceProvider.instance.domoService(token)
            .updatePostsSubdomoTag(
                PostBulkUpdateSubdomoTag(postIds, selectedTags.map { it.id })
            )
            .enqueue(ModeratorBulkUpdateCallback(loadingDialog, this))
    }

    /**
     * Also called from the error view's reload; with no subdomo id, user or token it returns
     * before changing uiState.
     */
    private fun loadTags() {
        val subdomoId = subdomoId ?: return
        val user = UserCenter.instance.getUser() ?: return
        val token = user.token ?: return
        uiState = LoadState.LOADING

        DomoServiceProvider.instance.domoService(token)
            .getSubdomoTags(subdomoId, null)
            .enqueue(object : DomoBaseApiCallback<DomoResult<SubdomoTagsOut>>() {
                override fun onError(t: Throwable) {
                    // ERROR switches the sheet to NetworkErrorView, whose reload calls this method
                    // again.
                    uiState = LoadState.ERROR
                    context?.let {
                        ToastBuilder(it)
                            .setStyle(ToastBuilder.ToastStyle.ERROR)
                            .setText(getString(R.string.common_error_network))
                            .build()
                            .show()
                    }
                }

                override fun onSuccess(body: DomoResult<SubdomoTagsOut>) {
                    // Set before setTags so that the observer delivery caused by the new tags also
                    // sets EMPTY or NORMAL.
                    isInitialized = true
                    viewModel.setTags(body.data.tags)
                }
            })
    }

    /**
     * Used when there is exactly one post; only the first id in postIds is sent.
     */
    private fun updateSubdomoTags(
        onSuccess: (List<TimelineSubdomoTag>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val context = context ?: return
        val postId = postIds.firstOrNull() ?: return
        val user = UserCenter.instance.getUser() ?: return
        val token = user.token ?: return

        val loadingDialog = DomoLoadingView.createLoadingDialog(context)
        loadingDialog.showSafely()

        DomoServiceProvider.instance.domoService(token)
            .updatePostSubdomoTag(
                PostUpdateSubdomoTag(postId, selectedTags.map { it.id })
            )
            .enqueue(
                SubdomoTagsUpdateCallback(
                    loadingDialog,
                    onSuccess,
                    onError
                )
            )
    }

    /**
     * The message is formatted with 50, the same count at which onEdit refuses to open the editor.
     */
    private fun showTagLimitDialog() {
        val context = context ?: return
        val view = TitleMessageView(context).apply {
            title = getString(R.string.tips_tags_over_limit_dialog_title)
            message = (
                getString(
                    R.string.tips_tags_over_limit_dialog_message,
                    50
                )
            )

            confirmButton.text = getString(R.string.i_know)
            confirmButton.setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
        }
        val dialog = DialogHelper.createTransparentDialog(context, view)
        view.confirmButton.setOnClickListener {
            dismissDialog(dialog, it)
        }
        dialog.showSafely()
    }

    private fun dismissDialog(dialog: Dialog, v: View) {
        dialog.dismissSafely()
    }

    /**
     * Moderators see every server tag and other users only those of type ALL. Each initial tag
     * then goes to the head of the list if the server lacks it (as a grey ALL tag), if its name
     * differs from the server's, or if it is MOD_ONLY and so was filtered out for a non-moderator.
     * Inserting at index 0 reverses their order: initial tags X and Y that are both missing from
     * the server give a list starting Y, X.
     */
    private fun mergeTags(tags: List<SubdomoTagOut>) {
        val allTags = arrayListOf<SubdomoTagOut>()
        if (this.isModerator) {
            allTags.addAll(tags)
        } else {
            val onlyModeratorAvailable =
                tags.filter { it.permissionType == CommunityTagPermissionType.ALL }
            allTags.addAll(onlyModeratorAvailable)
        }
        if (initialTimelineTags.isNotEmpty()) {
            initialTimelineTags.forEach { tag ->
                // 将初始标签插入到选项列表头部
                val selectedTag = tags.firstOrNull {
                    it.id == tag.id
                }
                // A match with the same name that the user may see is already in allTags, so null
                // adds nothing.
                val selected = if (selectedTag != null) {
                    if (tag.name != selectedTag.name) {
                        SubdomoTagOut(
                            tag.id, tag.name, selectedTag.color, selectedTag.permissionType, 0
                        )
                    } else if (!isModerator && selectedTag.permissionType == CommunityTagPermissionType.MOD_ONLY) {
                        SubdomoTagOut(
                            tag.id, tag.name, selectedTag.color, selectedTag.permissionType, 0
                        )
                    } else null
                } else {
                    SubdomoTagOut(
                        tag.id,
                        tag.name,
                        SubdomoTagColor.GREY,
                        CommunityTagPermissionType.ALL,
                        0
                    )
                }
                if (selected != null) {
                    allTags.add(0, selected)
                }
            }
        }
        // A single assignment of the finished list triggers one redraw.
        tagOptions = allTags
    }

    /**
     * 编辑标签按钮点击事件
     */
    override fun onEdit() {
        // The count includes initial tags that mergeTags added, so 48 server tags plus 2 unknown
        // initial tags already reach 50 and open the limit dialog.
        val subdomoId = subdomoId ?: return
        if (tagOptions.size >= 50) {
            showTagLimitDialog()
            return
        }
        val tagEditorDialogFragment =
            TagEditorDialogFragment.newInstance(subdomoId, null, null)
        // Opened on the child fragment manager, so it belongs to this sheet.
        tagEditorDialogFragment.show(childFragmentManager, "")
    }

    override fun onDelete() {
        // Colors come from tagOptions by id; a tag that is not found gets a random
        // SubdomoTagColor, so its color can change between events.
        if (postIds.isEmpty()) {
            // 直接放回当前的标签
            LiveEventBus.get(TagsChangedEvent::class.java).post(
                TagsChangedEvent(
                    postIds,
                    selectedTags.map {
                        SimpleSubdomoTag(
                            id = it.id,
                            name = it.name,
                            color = tagOptions.firstOrNull { tag -> tag.id == it.id }?.color
                                ?: SubdomoTagColor.values().random(),
                        )
                    }
                )
            )
            // With no posts to save, nothing is sent; the selection is broadcast with the empty
            // postIds and the sheet closes.
            this.dialog?.dismissSafely()
            return
        }
        // Two or more posts use one bulk request; exactly one post uses the single update, whose
        // success broadcasts the server's tag list rather than the local selection.
        if (postIds.size > 1) {
            bulkUpdateTags()
        } else {
            updateSubdomoTags(
                onSuccess = { newTags ->
                    LiveEventBus.get(TagsChangedEvent::class.java).post(
                        TagsChangedEvent(
                            postIds,
                            newTags.map {
                                SimpleSubdomoTag(
                                    id = it.id,
                                    name = it.name,
                                    color = tagOptions.firstOrNull { tag -> tag.id == it.id }?.color
                                        ?: SubdomoTagColor.values().random(),
                                )
                            }
                        )
                    )
                    this.dialog?.dismissSafely()
                },
                onError = {
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            )
        }
    }

    /**
     * 管理标签
     */
    override fun onCancel() {
        // Does nothing until a subdomo id has been read from the arguments.
        val subdomoId = subdomoId ?: return
        ManageTagsDialogFragment.newInstance(
            subdomoId
        ).show(childFragmentManager, "")
    }

    override fun onConfirm(id: String?, tagName: String) {
        // A null id clears the selection; any other id replaces it with exactly one tag, so at
        // most one tag is ever selected here.
        selectedTags = id?.let { listOf(TimelineSubdomoTag(it, tagName)) } ?: listOf()
    }

    /** The sheet's body by load state; moderators also get the add / manage header. */
    @Composable
    private fun ContentTagPickerContent(listener: ContentTagPickerListener) {
        // EMPTY falls into the last branch like NORMAL, so the content view is drawn with an empty
        // option list.
        when (uiState) {
            LoadState.LOADING -> DomoLoadingAndroidView(Modifier.fillMaxWidth().padding(top = 60.dp))
            LoadState.ERROR -> NetworkErrorView(Modifier.fillMaxWidth().padding(top = 60.dp), onReload = { loadTags() })
            else -> ContentTagPickerContentView(Modifier, tagOptions, selectedTags, listener, true, isModerator)
        }
    }

    /** Several posts' tags were set in one request: the chosen tags are broadcast for all of them. */
    private class ModeratorBulkUpdateCallback(
        private val loadingDialog: Dialog,
        private val fragment: ContentTagPickerBottomFragment,
    ) : DomoBaseApiCallback<DomoCodeResult>() {
        /**
         * Reads the fragment's postIds, selectedTags and tagOptions when the response arrives, not
         * as they were when the request was sent.
         */
        override fun onSuccess(body: DomoCodeResult) {
            loadingDialog.dismissSafely()
            LiveEventBus.get(TagsChangedEvent::class.java).post(
                TagsChangedEvent(
                    fragment.postIds,
                    fragment.selectedTags.map {
                        SimpleSubdomoTag(
                            id = it.id,
                            name = it.name,
                            color = fragment.tagOptions.firstOrNull { tag -> tag.id == it.id }?.color
                                ?: SubdomoTagColor.values().random(),
                        )
                    }
                )
            )
            // The sheet closes only after the event is posted.
            fragment.dialog?.dismissSafely()
        }

        /**
         * The loading dialog is closed before the toast, and the sheet stays open.
         */
        override fun onError(t: Throwable) {
            loadingDialog.dismissSafely()
            fragment.showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        }
    }

    /** One post's tags were set: the post's tags as the server now has them go to onSuccess. */
    private class SubdomoTagsUpdateCallback(
        private val loadingDialog: Dialog,
        private val onSuccess: (List<TimelineSubdomoTag>) -> Unit,
        private val onError: (Throwable) -> Unit,
    ) : DomoBaseApiCallback<DomoResult<PostTimeline>>() {
        /**
         * The loading dialog is closed first, so onSuccess runs with it already gone.
         */
        override fun onSuccess(body: DomoResult<PostTimeline>) {
            loadingDialog.dismissSafely()
            onSuccess.invoke(body.data.subdomoTags)
        }

        override fun onError(t: Throwable) {
            // The failure is passed on unchanged; onDelete's handler shows a network-error toast
            // for it.
            loadingDialog.dismissSafely()
            onError.invoke(t)
        }
    }
}
