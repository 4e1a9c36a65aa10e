/*
 * A bottom sheet for creating or editing a community tag's name, color and permission type.
 * onCreateDialog loads the arguments through initView, restores any saved name and color, and then
 * builds a full-height, non-hideable sheet with Compose content. The Compose view reports edits
 * through the TagEditListener callbacks, which write Compose state and trigger recomposition.
 * onDismiss validates the tag and sends a create or update through SubdomoTagRepository, while
 * onClose deletes the tag. Both push their results into a SubdomoTagsViewModel owned by an
 * ancestor fragment. Back presses and cancels go through canDismiss, which shows a confirmation
 * instead of closing when there are unsaved edits.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.R
import com.talribex.community.common.showConfirmDialog
import com.talribex.community.common.showDeleteDialog
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.communityDetail.CancelGuardBottomSheet
import com.talribex.community.service.model.CommunityTagPermissionType
import com.talribex.community.service.model.SubdomoTagBulkUpdate
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.community.service.model.SubdomoTagCreate
import com.talribex.community.service.model.SubdomoTagUpdate
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.community.ValidationLimits
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

class TagEditorDialogFragment : BottomSheetDialogFragment(), TagEditListener {

    companion object {
        /**
         * Key for the tag id argument. newInstance may store null here, and that null is what
         * sends onDismiss down the create path and makes onClose do nothing.
         */
        private const val RAG_ID_ARG = "extra_rag_id"
        private const val SUBDOMO_ID_ARG = "extra_subdomo_id"
        private const val INIT_TAG_ARG = "extra_init_subdomo_tag"
        /**
         * Instance-state keys, written only in onSaveInstanceState and read back only in
         * onCreateDialog.
         */
        private const val NAME_STATE_KEY = "state_tag_name"
        private const val COLOR_STATE_KEY = "state_tag_color"

        /**
         * A null tagId means a new tag is created on save. A null initSubdomoTag means the fields
         * start from defaults and the delete control is hidden, because editMode follows
         * initSubdomoTag and not tagId.
         */
        fun newInstance(
            subdomoId: String,
            tagId: String?,
            initSubdomoTag: SubdomoTagCreate?
        ): TagEditorDialogFragment {
            val fragment = TagEditorDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(RAG_ID_ARG, tagId)
                putString(SUBDOMO_ID_ARG, subdomoId)
                putParcelable(INIT_TAG_ARG, initSubdomoTag)
            }
            return fragment
        }
    }

    private var subdomoId: String? = null
    private var tagId: String? = null
    /**
     * Baseline kept from the arguments; canDismiss compares a fresh snapshot of the fields against
     * it with != to detect edits.
     */
    private var initialTag: SubdomoTagCreate? = null
    private val tagRepository = SubdomoTagRepository()
    private var currentToast: Toast? = null

    /**
     * These fields are Compose state, so writing them from the listener callbacks recomposes the
     * content built in onCreateDialog.
     */
    private var tagNameText by mutableStateOf(TextFieldValue())
    /**
     * The default is the first enum entry, and canDismiss treats that entry as an unchanged color
     * in create mode.
     */
    private var selectedColor by mutableStateOf(SubdomoTagColor.entries[0])
    private var editMode by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DomoDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CancelGuardBottomSheet(requireContext(), theme)
        // The permission is read before initView runs, because initView overwrites it with the
        // initial tag's value or ALL. Writing it back afterwards keeps the user's choice when the
        // view model outlives a recreation.
        val retainedPermission = tagEditorViewModel.permissionType.value
        initView()
        savedInstanceState?.let { state ->
            retainedPermission?.let { tagEditorViewModel.permissionType.value = it }
            // The restored name gets its cursor at the end; for example, "News" becomes
            // TextRange(4).
            state.getString(NAME_STATE_KEY)?.let { tagNameText = TextFieldValue(it, TextRange(it.length)) }
            // This works because onSaveInstanceState stores selectedColor.name, so valueOf always
            // receives a real entry name.
            state.getString(COLOR_STATE_KEY)?.let { selectedColor = SubdomoTagColor.valueOf(it) }
        }

        val composeView = ComposeView(dialog.context).apply {
            setContent {
                ContentTagEditorContentView(
                    value = tagNameText,
                    selectedColor = selectedColor,
                    showDelete = editMode,
                    listener = this@TagEditorDialogFragment
                )
            }
        }
        dialog.setContentView(composeView)
        // The standard bottom-sheet container gets its background cleared and its height stretched
        // to the parent's height.
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            it.background = null
            val sheetType = it.layoutParams as ViewGroup.MarginLayoutParams
            sheetType.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = sheetType

            val behavior = dialog.behavior
            val windowManager =
                dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics =
                DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }

            // With peekHeight equal to the screen height, the sheet in the expanded state and
            // hiding disabled, the user cannot drag the sheet down to close it.
            behavior.peekHeight = displayMetrics.heightPixels
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
        }

        // The guard sheet gets the same unsaved-edit check that onBack uses.
        dialog.canCancel = { canDismiss() }
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only name and color are saved here; the permission type lives in tagEditorViewModel
        // instead.
        outState.putString(NAME_STATE_KEY, tagNameText.text)
        outState.putString(COLOR_STATE_KEY, selectedColor.name)
    }

    private fun initView() {
        subdomoId = arguments?.getString(SUBDOMO_ID_ARG)
        tagId = arguments?.getString(RAG_ID_ARG)
        // API 33 added a type-safe getParcelable; older versions use the deprecated untyped
        // overload.
        val initTag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(INIT_TAG_ARG, SubdomoTagCreate::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<SubdomoTagCreate>(INIT_TAG_ARG)
        }
        initialTag = initTag

        if (initTag != null) {
            // The selection is shifted by the name length. From a fresh TextFieldValue, whose
            // selection is TextRange(0), a name "News" ends with TextRange(4, 4), a cursor at the
            // end.
            val oldSelection = tagNameText.selection
            tagNameText = TextFieldValue(
                text = initTag.name,
                selection = TextRange(
                    oldSelection.min + initTag.name.length,
                    oldSelection.max + initTag.name.length
                )
            )
            selectedColor = initTag.color
            // An initial tag switches on edit mode, which shows the delete control and makes
            // canDismiss compare against initialTag.
            editMode = true
            tagEditorViewModel.permissionType.value = initTag.permissionType
        } else {
            editMode = false
            tagEditorViewModel.permissionType.value = CommunityTagPermissionType.ALL

            // Without a context the default name becomes empty. canDismiss treats both this
            // default string and empty text as an unchanged name.
            val defaultName = context?.getString(
                R.string.content_tag_name_is_null
            ) ?: ""
            val oldSelection = tagNameText.selection
            tagNameText = TextFieldValue(
                text = defaultName,
                selection = TextRange(
                    oldSelection.min + defaultName.length,
                    oldSelection.max + defaultName.length
                )
            )
        }
    }

    // Returns false and asks for confirmation when there are unsaved edits.
    private fun canDismiss(): Boolean {
        // Missing context or subdomo id lets the dialog close without a check.
        val ctx = context ?: return true
        val selfSubdomoId = subdomoId ?: return true
        val currentState = SubdomoTagCreate(
            subdomoId = selfSubdomoId,
            name = tagNameText.text,
            color = selectedColor,
            permissionType = tagEditorViewModel.permissionType.value
                ?: CommunityTagPermissionType.ALL,
        )
        val initState = initialTag
        // The first branch handles an edited tag. Otherwise the form counts as changed in create
        // mode if the name is neither empty nor the default string, the color is not the first
        // entry, or the permission is not ALL. In every changed case a confirmation is shown and
        // false stops the caller's dismiss; the confirmation's negative button dismisses the sheet
        // and discards the edits.
        return when {
            initState != null -> {
                // Any difference in name, color or permission from the initial tag counts as an
                // unsaved edit.
                if (initState != currentState) {
                    DialogStyleFactory.showConfirmDialog(
                        ctx,
                        onClickNegative = {
                            dialog?.dismissSafely()
                        }
                    )
                    false
                } else {
                    true
                }
            }

            (tagNameText.text.isNotEmpty() && tagNameText.text != ctx.getString(R.string.content_tag_name_is_null)) || selectedColor != SubdomoTagColor.entries[0] || tagEditorViewModel.permissionType.value != CommunityTagPermissionType.ALL -> {
                DialogStyleFactory.showConfirmDialog(
                    ctx,
                    onClickNegative = {
                        dialog?.dismissSafely()
                    }
                )
                false
            }

            else -> {
                true
            }
        }
    }

    /**
     * The previous toast is cancelled first, so repeated validation errors replace each other
     * instead of queuing.
     */
    private fun showMessage(@StringRes text: Int, style: ToastStyle) {
        val ctx = context ?: return
        currentToast?.cancel()
        currentToast = ToastBuilder(ctx)
            .setStyle(style)
            .setText(getString(text))
            .build()
        currentToast?.show()
    }

    /**
     * Dismisses only when canDismiss reports no unsaved edits; otherwise the confirmation it
     * showed handles closing.
     */
    override fun onBack() {
        if (canDismiss())
            dialog?.dismissSafely()
    }

    /**
     * Deletion needs an existing tag id, so this returns silently for a new tag. The delete goes
     * through a bulk update with a single deletion. On success the tag is removed from the shared
     * tags list and the sheet closes; on failure the sheet stays open with an error toast.
     */
    override fun onClose() {
        val ctx = context ?: return
        val selfSubdomoId = subdomoId ?: return
        val selfTagId = tagId ?: return
        // The loading dialog is created here but shown only after the user confirms the delete.
        val loadingDialog = DomoLoadingView.createDialog(ctx)

        val title = ctx.getString(R.string.confirm_delete_dialog_title)
        val message = ctx.getString(R.string.confirm_delete_tags_dialog_message)
        DialogStyleFactory.showDeleteDialog(
            ctx,
            title,
            message
        ) {
            loadingDialog.showSafely()
            tagRepository.bulkUpdateTags(
                SubdomoTagBulkUpdate(
                    subdomoId = selfSubdomoId,
                    orderedTagsId = null,
                    deletionsId = listOf(selfTagId)
                ),
                success = {
                    loadingDialog.dismissSafely()
                    resolveEditorViewModel()
                        .removeTagById(selfTagId)
                    showMessage(R.string.delete_success, ToastStyle.NORMAL)
                    dialog?.dismissSafely()
                },
                failure = {
                    loadingDialog.dismissSafely()
                    showMessage(R.string.common_error_network, ToastStyle.ERROR)
                }
            )
        }
    }

    override fun onSave() {
        // Opens the permission picker as a child fragment, and the sheet stays open.
        TagPermissionDialogFragment().show(childFragmentManager, "")
    }

    override fun onNameChanged(value: TextFieldValue) {
        tagNameText = value
    }

    override fun onColorSelected(color: SubdomoTagColor) {
        selectedColor = color
    }

    /**
     * Saves the tag after three checks in order: a non-empty name, a measured text width within
     * ValidationLimits.strokeRange's upper bound, and a name not used by another tag. Any failed
     * check shows an error toast and keeps the sheet open.
     */
    override fun onDismiss() {
        val ctx = context ?: return
        val selfSubdomoId = subdomoId ?: return
        if (tagNameText.text.isEmpty()) {
            showMessage(R.string.domo_never_input_tag_name, ToastStyle.ERROR)
            return
        }

        val textWidth = TextLengthCalculator.measureTextWidth(tagNameText.text)
        // The limit is the range's endInclusive truncated to Int, and a width equal to it is still
        // accepted.
        if (textWidth > ValidationLimits.strokeRange.endInclusive.toInt()) {
            showMessage(R.string.text_length_upper_limit_error, ToastStyle.ERROR)
            return
        }

        val list = resolveEditorViewModel()
            .tags.value
        if (list != null) {
            // A tag with the same name blocks the save unless it has this editor's tag id, so
            // renaming to the tag's own current name passes. In create mode, any match with a
            // different id blocks.
            val tag = list.find { it.name == tagNameText.text }
            if (tag != null && tag.id != tagId) {
                showMessage(R.string.subdomo_tag_with_the_same_name, ToastStyle.ERROR)
                return
            }
        }

        // Shown before the request and dismissed in both the success and failure callbacks.
        val loadingDialog = DomoLoadingView.createDialog(ctx)
        loadingDialog.showSafely()
        // Update versus create is chosen by tagId alone, independent of editMode.
        if (tagId != null) {
            tagRepository.updateTag(
                SubdomoTagUpdate(
                    id = tagId!!,
                    subdomoId = selfSubdomoId,
                    name = tagNameText.text,
                    color = selectedColor,
                    permissionType = tagEditorViewModel.permissionType.value
                        ?: CommunityTagPermissionType.ALL
                ),
                success = {
                    loadingDialog.dismissSafely()
                    resolveEditorViewModel()
                        .upsertTag(it)
                    dialog?.dismissSafely()
                },
                failure = {
                    loadingDialog.dismissSafely()
                    showMessage(R.string.common_error_network, ToastStyle.ERROR)
                }
            )
        } else {
            // On success the created tag returned by the repository is upserted into the shared
            // list, and then the sheet closes.
            tagRepository.createTag(
                SubdomoTagCreate(
                    subdomoId = selfSubdomoId,
                    name = tagNameText.text,
                    color = selectedColor,
                    permissionType = tagEditorViewModel.permissionType.value
                        ?: CommunityTagPermissionType.ALL
                ),
                success = {
                    loadingDialog.dismissSafely()
                    resolveEditorViewModel()
                        .upsertTag(it)
                    dialog?.dismissSafely()
                },
                failure = {
                    loadingDialog.dismissSafely()
                    showMessage(R.string.common_error_network, ToastStyle.ERROR)
                }
            )
        }
    }

    /**
     * Both delegates are lazy, so the grandparent lookup runs only when resolveEditorViewModel
     * selects it. Otherwise requireParentFragment() is never called twice, and a host with no
     * grandparent is never touched.
     */
    private val parentViewModel: SubdomoTagsViewModel by viewModels({ requireParentFragment() })
    private val grandparentViewModel: SubdomoTagsViewModel by viewModels({
        requireParentFragment().requireParentFragment()
    })

    // When hosted inside the tag manager, the tags live one fragment level higher.
    private fun resolveEditorViewModel(): SubdomoTagsViewModel =
        when (requireParentFragment()) {
            is ManageTagsDialogFragment -> grandparentViewModel
            else -> parentViewModel
        }
    /**
     * Scoped to this fragment and holding only the permission type. It is read at save time with
     * ALL as the fallback when it holds null.
     */
    private val tagEditorViewModel: TagPermissionViewModel by viewModels()
}
