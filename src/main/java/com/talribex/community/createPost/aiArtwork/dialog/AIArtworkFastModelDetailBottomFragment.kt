/*
 * Shows a bottom sheet dialog whose Compose content offers one action, collapse or confirm, and
 * that action dismisses the dialog. onCreateDialog takes the dialog built by the superclass and
 * puts a ComposeView in it as content. It then finds the Material sheet container, removes its
 * background, lets it wrap its content and keeps the sheet expanded and not hideable.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import sh.tyy.tycore.common.dismissSafely

class AIArtworkFastModelDetailBottomFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the superclass dialog is not a BottomSheetDialog, it is returned unchanged, so no
        // content or sheet settings are applied.
        val bottomSheetDialog = (dialog as? BottomSheetDialog) ?: return dialog
        val context = bottomSheetDialog.context
        val contentView = ComposeView(context).apply {
            setContent {
                // Keying remember on the fragment keeps the same lambda across recompositions. The
                // lambda reads the fragment's dialog property when the user clicks, not the local
                // variable, so it acts on whatever dialog the fragment holds at that moment.
                FastModelDetailContentView(onClickCollapsedOrConfirm = remember(this@AIArtworkFastModelDetailBottomFragment) {
                    {
                        this@AIArtworkFastModelDetailBottomFragment.dialog?.dismissSafely()
                    }
                })
            }
        }
        bottomSheetDialog.setContentView(contentView)
        // This runs after setContentView, when the design_bottom_sheet container holds the
        // ComposeView. If the container is not found, the sheet keeps its default look and
        // behavior.
        bottomSheetDialog.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            val layoutParams = bottomSheet.layoutParams
            bottomSheet.background = null // Remove background
            // Let the sheet wrap its content
            val marginParams = layoutParams as ViewGroup.MarginLayoutParams
            marginParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.layoutParams = marginParams
            val behavior: BottomSheetBehavior<FrameLayout> = bottomSheetDialog.behavior
            val displayMetrics = DisplayMetrics()
            val windowManager =
                bottomSheetDialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val screenHeight = displayMetrics.heightPixels
            // The peek height equals the full display height in pixels, for example 2400 on a
            // 1080×2400 screen. A collapsed sheet that wraps shorter content would therefore still
            // show all of it.
            behavior.peekHeight = screenHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With hiding off, dragging down cannot hide the sheet. It closes when the dialog is
            // dismissed, as the Compose callback does.
            behavior.isHideable = false
        }
        return bottomSheetDialog
    }

}
