/*
 * Shows a bottom sheet dialog whose body is BranchCommandShareContentView, and opens a web page
 * for a collect URL when its button is tapped. The URL travels in the fragment arguments set by
 * newInstance and is read back in onCreateDialog before the button callback can run.
 * onCreateDialog then strips the sheet container's background, sizes the sheet to its content and
 * sets the sheet behavior so the sheet opens expanded and cannot be swiped away.
 */
package com.talribex.community.analytics

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.web.DomoWebActivity
import sh.tyy.tycore.common.dismissSafely

class BranchCommandShareBottomFragment : BottomSheetDialogFragment() {

    companion object {
        private const val COLLECT_URL_KEY = "extra_collect_url"

        /**
         * The URL is kept only in the arguments bundle, which the fragment framework restores when
         * the fragment is recreated, so create instances through this method.
         */
        fun newInstance(collectUrl: String): BranchCommandShareBottomFragment =
            BranchCommandShareBottomFragment().apply {
                arguments = Bundle()
                    .apply {
                        putString(COLLECT_URL_KEY, collectUrl)
                    }
            }
    }

    private var collectUrl: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // If the base class returns any other dialog type, it is handed back unchanged with no
        // content set.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return dialog

        collectUrl = arguments?.getString(COLLECT_URL_KEY)

        val sheetDialog = bottomSheetDialog

        val sheetView = ComposeView(context = sheetDialog.context)
        sheetView.setContent {
            BranchCommandShareContentView(
                onClickGoToCollect = {
                    collectUrl ?: return@BranchCommandShareContentView
                    context ?: return@BranchCommandShareContentView
                    val intent = DomoWebActivity.createIntent(context!!, collectUrl!!)
                    activity?.startActivity(intent)
                    this@BranchCommandShareBottomFragment.dialog?.dismissSafely()
                }
            )
        }
        sheetDialog.setContentView(sheetView)

        val bottomSheet =
            sheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return sheetDialog
        // Clearing the container background lets the rounded top corners drawn by the Compose
        // content show through.
        bottomSheet.background = null

        val layoutParams = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bottomSheet.layoutParams = layoutParams

        val bs = sheetDialog.behavior
        val displayMetrics = DisplayMetrics()
        val windowManager =
            sheetDialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val windowHeight = displayMetrics.heightPixels

        // The sheet is forced fully open and made non-hideable, so dragging it down cannot dismiss
        // it.
        bs.peekHeight = windowHeight
        bs.state = BottomSheetBehavior.STATE_EXPANDED
        bs.isHideable = false
        sheetDialog.behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO

        return sheetDialog
    }

}
