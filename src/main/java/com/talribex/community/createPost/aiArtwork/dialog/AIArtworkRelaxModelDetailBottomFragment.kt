/*
 * Shows a bottom sheet dialog with Compose content that has two actions. Collapse or back
 * dismisses the dialog, and upgrade calls DimoCommunity.openRecommended with the host activity.
 * onCreateDialog takes the dialog built by the superclass and puts a ComposeView in it as content.
 * It then strips the sheet container's background, lets it wrap its content, sets the peek height
 * to the display height and keeps the sheet expanded and not hideable.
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
import com.talribex.community.DimoCommunity
import sh.tyy.tycore.common.dismissSafely

class AIArtworkRelaxModelDetailBottomFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the superclass dialog is not a BottomSheetDialog, it is returned unchanged, with no
        // content set.
        val bottomSheetDialog = (dialog as? BottomSheetDialog) ?: return dialog
        val context = bottomSheetDialog.context
        val contentView = ComposeView(context).apply {
            setContent {
                // Both callbacks are remembered with the fragment as key, so recomposition reuses
                // the same lambdas. The dismiss lambda reads the fragment's dialog property when
                // the user clicks.
                RelaxModelDetailContentView(onClickCollapsedOrBack = remember(this@AIArtworkRelaxModelDetailBottomFragment) {
                    {
                        this@AIArtworkRelaxModelDetailBottomFragment.dialog?.dismissSafely()
                    }
                }, onClickUpgrade = remember(this@AIArtworkRelaxModelDetailBottomFragment) {
                    {
                        // When the fragment has no activity, the upgrade tap does nothing. Nothing
                        // here dismisses the dialog, so it stays open after openRecommended is
                        // called.
                        activity?.let {
                            DimoCommunity.openRecommended(it)
                        }
                    }
                })
            }
        }
        bottomSheetDialog.setContentView(contentView)
        // This runs after setContentView, when the container holds the ComposeView. If the
        // container is not found, the default sheet styling and behavior remain.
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
            // 1080×2400 screen, so even a collapsed state shows the whole wrap-content sheet.
            behavior.peekHeight = screenHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Dragging down cannot hide the sheet. It closes through dialog dismissal, as the
            // collapse or back callback does.
            behavior.isHideable = false
        }
        return bottomSheetDialog
    }

}
