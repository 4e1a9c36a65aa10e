/*
 * Builds a bottom sheet from two counts: newInstance stores them as fragment arguments, and
 * onCreateDialog reads them back and passes them to the Compose content. Back and collapse only
 * dismiss. Upgrade dismisses and then asks DimoCommunity to show its open-in-app dialog. Build
 * posts the fragment result before it dismisses.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.DimoCommunity

/**
 * Sheet shown when the server answers QUEUED_TASKS_EXCEEDED: it hosts
 * [QueuedExceededContentView]. "Build" hands the count that still fits in the queue back to the
 * editor as its "RESULT_PUBLISH" result, which publishes again with that batch count.
 */
class ErrorDialogs : BottomSheetDialogFragment() {

    /**
     * The content is set on the dialog itself here, not through onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // requireArguments throws if the fragment was created without arguments, as newInstance
        // sets them; a missing key reads as 0.
        val queuedCount = requireArguments().getInt(ARG_QUEUED_COUNT)
        val buildCount = requireArguments().getInt(ARG_BUILD_COUNT)
        dialog.setContentView(ComposeView(dialog.context).apply {
            setContent {
                QueuedExceededContentView(
                    onClickCollapsedOrBack = { dismiss() },
                    onClickUpgrade = {
                        dismiss()
                        DimoCommunity.showOpenInAppDialog(requireContext())
                    },
                    onClickBuildButton = {
                        setFragmentResult("RESULT_PUBLISH", bundleOf("BATCH_COUNT" to buildCount))
                        dismiss()
                    },
                    queuedCount = queuedCount,
                    buildCount = buildCount,
                )
            }
        })
        // Clearing the sheet container's background lets the Compose content's own shape and
        // colour show through; the lookup is null-safe.
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.background = null
        return dialog
    }

    companion object {
        private const val ARG_QUEUED_COUNT = "current_queued_tasks"
        private const val ARG_BUILD_COUNT = "max_new_tasks_can_be_added"

        /**
         * The counts go into arguments, so they survive when the fragment is recreated.
         */
        fun newInstance(currentQueuedTasks: Int, maxCanBeAdded: Int) = ErrorDialogs().apply {
            arguments = bundleOf(ARG_QUEUED_COUNT to currentQueuedTasks, ARG_BUILD_COUNT to maxCanBeAdded)
        }
    }
}
