/*
 * Runs a full-height bottom sheet around a Compose view showing a local copy of the community's
 * tags and the selected ids. Both are held in Compose state, so any change redraws the sheet. The
 * copy follows the shared view model, while drags reorder only the copy. save sends the copy's
 * order, minus any deletions, as one bulk update and writes it back to the view model only after
 * the server accepts. A failed save leaves the sheet open and shows an error toast.
 */
package com.talribex.community.communityDetail.tag

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.R
import com.talribex.community.common.showTipsDeleteDialog
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.model.SubdomoTagBulkUpdate
import com.talribex.community.service.model.SubdomoTagCreate
import com.talribex.community.service.model.SubdomoTagOut
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/**
 * Manage a community's content tags: select, delete, reorder (drag), add and edit. The tags live
 * in the parent fragment's SubdomoTagsViewModel; editors opened here reach it as their
 * grandparent's.
 */
class ManageTagsDialogFragment : BottomSheetDialogFragment(), TagManagementView {

    companion object {
        /**
         * The key is private, so newInstance is the way to pass the id in.
         */
        private const val ARG_SUBDOMO_ID = "extra_subdomo_id"

        fun newInstance(subdomoId: String): ManageTagsDialogFragment = ManageTagsDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_SUBDOMO_ID, subdomoId) }
        }
    }

    /**
     * Owned by the parent fragment, so this sheet and the parent page see the same tags.
     */
    private val viewModel: SubdomoTagsViewModel by viewModels({ requireParentFragment() })
    /**
     * A new repository for each sheet; nothing here shares it.
     */
    private val repository = SubdomoTagRepository()

    /**
     * Always replaced with a new list rather than mutated, so Compose sees every change.
     */
    private var tags by mutableStateOf(emptyList<SubdomoTagOut>())
    private var selectedIds by mutableStateOf(emptyList<String>())

    /**
     * Null when the sheet was made without newInstance; every action that needs the id then does
     * nothing.
     */
    private val subdomoId: String? get() = arguments?.getString(ARG_SUBDOMO_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DomoDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Observed with the fragment as owner, since a dialog has no view lifecycle; any later
        // update from the view model replaces the local order, including unsaved drags.
        viewModel.tags.observe(this) { tags = it ?: emptyList() }
        val composeView = ComposeView(dialog.context).apply {
            setContent {
                // The content reads both state fields, so it recomposes when either one changes.
                ContentTagManageContentView(tags, this@ManageTagsDialogFragment, selectedIds)
            }
        }
        dialog.setContentView(composeView)
        // The Material sheet container is found by its library id so its background can be removed
        // and it can fill the screen.
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            it.background = null
            it.layoutParams = it.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            // Opens expanded with the collapsed state skipped, so dragging down dismisses instead
            // of stopping at a peek height.
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.skipCollapsed = true
        }
        return dialog
    }

    private fun showToast(resId: Int) {
        val context = context ?: return
        // Used only for errors, so the style is fixed to ERROR.
        ToastBuilder(context).setStyle(ToastBuilder.ToastStyle.ERROR).setText(getString(resId)).show()
    }

    /** Sends the order and deletions; the shared list follows once the server accepts. */
    private fun save(deletions: List<String>?, onDone: () -> Unit) {
        val context = context ?: return
        val subdomoId = subdomoId ?: return
        // Example: tags a, b, c with deletions [b] give order [a, c]; with null deletions the
        // order is all three ids.
        val order = tags.map { it.id }.filter { deletions?.contains(it) != true }
        val loading = DomoLoadingView.createDialog(context)
        loading.showSafely()
        // The view model changes only inside success, so a failed request leaves the shared list
        // as it was.
        repository.bulkUpdateTags(SubdomoTagBulkUpdate(subdomoId, order, deletions), success = {
            loading.dismissSafely()
            viewModel.updateTags(deletions, order)
            onDone()
        }, failure = {
            loading.dismissSafely()
            showToast(R.string.common_error_network)
        })
    }

    // Header "close"
    override fun onRefresh() {
        // Dismisses without saving, so any unsaved drag is lost.
        dialog?.dismissSafely()
    }

    // Header "complete": keeps the dragged order
    override fun onOpen() {
        // Compares only the order of ids, so an unchanged order closes the sheet without sending a
        // request.
        if (tags.map { it.id } == viewModel.tags.value?.map { it.id }) {
            dialog?.dismissSafely()
            return
        }
        save(null) { dialog?.dismissSafely() }
    }

    // Row tap: toggles the row's selection
    override fun onTagAdded(tag: String) {
        // Example: with selection [a], a tap on b gives [a, b]; a tap on a then gives [b].
        selectedIds = if (selectedIds.contains(tag)) selectedIds - tag else selectedIds + tag
    }

    // Row edit icon: opens the editor on that tag
    override fun onTagRemoved(tag: String) {
        val subdomoId = subdomoId ?: return
        val item = tags.firstOrNull { it.id == tag } ?: return
        TagEditorDialogFragment.newInstance(
            subdomoId, item.id, SubdomoTagCreate(subdomoId, item.name, item.color, item.permissionType)
        ).show(childFragmentManager, "")
    }

    // Drag: the new order of the tag ids
    override fun onTagsChanged(tags: List<String>) {
        val byId = this.tags.associateBy { it.id }
        // Ids not found in the current copy are dropped, so a drag can only reorder existing
        // entries.
        this.tags = tags.mapNotNull { byId[it] }
    }

    // Menu "select all"
    override fun onLoaded() {
        // Works as a toggle: when the selection is as large as the list it clears, otherwise every
        // id is selected.
        selectedIds = if (selectedIds.size == tags.size) emptyList() else tags.map { it.id }
    }

    // Menu "add"
    override fun onError() {
        val subdomoId = subdomoId ?: return
        TagEditorDialogFragment.newInstance(subdomoId, null, null).show(childFragmentManager, "")
    }

    // Menu "delete": asks first, then deletes the selected tags
    override fun onLoading() {
        val context = context ?: return
        // Taken as a snapshot, so taps made while the confirm dialog is open do not change what
        // gets deleted.
        val deletions = selectedIds
        if (deletions.isEmpty()) return
        DialogStyleFactory.showTipsDeleteDialog(context) {
            // The selection is cleared only after the server accepts the deletions.
            save(deletions) { selectedIds = emptyList() }
        }
    }
}
