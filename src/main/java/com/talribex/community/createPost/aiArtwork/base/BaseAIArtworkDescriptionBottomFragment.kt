/*
 * Shows a bottom sheet dialog whose body is a Compose description card built from four resource
 * ids that subclasses supply: image, title, description and button label. onCreateDialog puts the
 * card into a ComposeView and sets it as the dialog content. It then restyles the sheet container
 * so it is transparent, wraps its content, opens expanded and cannot be hidden. Tapping the card's
 * button calls dismissSafely, which subclasses may override.
 */
package com.talribex.community.createPost.aiArtwork.base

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
import sh.tyy.tycore.common.dismissSafely

abstract class BaseAIArtworkDescriptionBottomFragment : BottomSheetDialogFragment() {

    abstract val imageResId: Int

    abstract val titleResId: Int

    abstract val descriptionResId: Int

    /**
     * Called by the card's button; subclasses can override it to add work around dismissal.
     */
    protected open fun dismissSafely() {
        dialog?.dismissSafely()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val superDialog = super.onCreateDialog(savedInstanceState)
        val dialog = superDialog as? BottomSheetDialog
        // A dialog that is not a BottomSheetDialog is returned as is, with no content or sheet
        // setup.
        if (dialog == null) return superDialog

        val composeView = ComposeView(dialog.context).apply {
            setContent {
                BaseAIArtworkDescriptionContentView(
                    imageResId,
                    titleResId,
                    descriptionResId,
                    buttonResId,
                    onClickCollapsedOrConfirm = {
                        dismissSafely()
                    }
                )
            }
        }
        // The content is set before the lookup below so the sheet container that holds it can be
        // found.
        dialog.setContentView(composeView)
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // Transparent sheet that wraps its content and opens expanded
        bottomSheet?.let {
            // A null background lets the card's own rounded top corners show instead of the
            // sheet's default background.
            it.background = null
            val layoutParams =
                it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = layoutParams
            val sheetBehavior = dialog.behavior
            val displaymetrics = DisplayMetrics()
            val wm = dialog.getContext()
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(displaymetrics)
            val windowHeight = displaymetrics.heightPixels
            // The peek height equals the full window height, so the collapsed state is never
            // shorter than the content. With hiding turned off, the sheet cannot be dragged away.
            sheetBehavior.peekHeight = windowHeight
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            sheetBehavior.isHideable = false
        }
        return dialog
    }

    /**
     * String resource for the confirm button's label.
     */
    abstract val buttonResId: Int

}
