/*
 * Shows a removal reason's title and description in a bottom sheet whose Compose content is built
 * inside onCreateDialog. newInstance puts both strings in the fragment arguments. onCreateDialog
 * copies them into Compose state, which the content reads. The sheet is then forced open at full
 * height and cannot be swiped closed, so the content's callback is the only close path shown here.
 */
package com.talribex.community.mod

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import sh.tyy.tycore.common.dismissSafely
import android.os.Bundle

class RemoveReasonDetailBottomFragment : BottomSheetDialogFragment() {

    companion object {
        private const val EXTRA_SUBDOMO_TITLE = "extra_subdomo_title"
        private const val EXTRA_REASON_DESCRIPTION = "extra_reason_description"
        /**
         * Both strings go into the arguments bundle rather than fields, so onCreateDialog can read
         * them back even when the fragment is recreated.
         */
        fun newInstance(
            subtitle: String,
            reasonDescription: String,
        ): RemoveReasonDetailBottomFragment {
            return RemoveReasonDetailBottomFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_SUBDOMO_TITLE, subtitle)
                    putString(EXTRA_REASON_DESCRIPTION, reasonDescription)
                }
            }
        }
    }

    /**
     * These are backed by mutableStateOf, so the composition set up before they are assigned still
     * recomposes with the real values. Until then they hold empty strings.
     */
    private var subdomoTitle by mutableStateOf("")
    private var reasonDescription by mutableStateOf("")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Any other dialog type is returned unchanged, with no content attached.
        if (dialog !is BottomSheetDialog) return dialog

        val context = dialog.context

        val contentView = ComposeView(context).apply {
            setContent {
                Surface(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                    shape = RoundedCornerShape(
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp,
                        topStart = 16.dp,
                        topEnd = 16.dp
                    )
                ) {
                    // The description is passed before the title. The callback closes this
                    // fragment's dialog.
                    RemoveReasonDetailContentView(reasonDescription, subdomoTitle) {
                        this@RemoveReasonDetailBottomFragment.dialog?.dismissSafely()
                    }
                }
            }
        }
        // A missing argument becomes an empty string instead of null.
        subdomoTitle = arguments?.getString(EXTRA_SUBDOMO_TITLE).orEmpty()
        reasonDescription = arguments?.getString(EXTRA_REASON_DESCRIPTION).orEmpty()

        dialog.setContentView(contentView)

        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // The sheet's own background is cleared so only the Surface's 16dp rounded top corners
            // are drawn.
            bottomSheet.background = null
            val layoutParams = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.layoutParams = layoutParams
            val behavior = dialog.behavior
            val displayMetrics = DisplayMetrics()
            (dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                displayMetrics
            )
            // Using the full display height as the peek height, together with STATE_EXPANDED,
            // opens the sheet all the way. isHideable set to false stops a downward swipe from
            // hiding it.
            behavior.peekHeight = displayMetrics.heightPixels
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
        }
        return dialog
    }

}
