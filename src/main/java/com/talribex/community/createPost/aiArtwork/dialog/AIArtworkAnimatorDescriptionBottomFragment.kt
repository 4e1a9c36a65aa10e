/*
 * Shows the animator variant of the AI artwork description in a Material bottom sheet whose
 * content is a Compose view. onCreateDialog builds the dialog and passes fixed resource IDs and a
 * dismiss lambda to AIArtworkAnimatorDescriptionContentView. It then clears the sheet's background
 * and forces the sheet to open fully expanded. onCreateView marks the description as read in
 * CommunityPreferences.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.CommunityPreferences
import com.talribex.community.R
import sh.tyy.tycore.common.dismissSafely

class AIArtworkAnimatorDescriptionBottomFragment : BottomSheetDialogFragment() {

    // region Config
    private fun getImageRes(): Int {
        return R.drawable.domo_ai_artwork_animator_desc_message_image
    }

    private fun getCloseButtonText(): Int {
        return R.string.i_know
    }

    private fun getDescriptionRes(): Int {
        return R.string.ai_artwork_animator_description_bottom_fragment_description
    }

    private fun getTitleRes(): Int {
        return R.string.ai_artwork_animator_description_bottom_fragment_title
    }// endregion

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Content and sizing are applied only when the superclass returns a BottomSheetDialog; any
        // other dialog is returned without them.
        if (dialog is BottomSheetDialog) {
            dialog.setContentView(ComposeView(dialog.context).apply {
                setContent {
                    // remember keyed on this fragment keeps the same dismiss lambda across
                    // recompositions instead of passing a new one each time.
                    AIArtworkAnimatorDescriptionContentView(
                        getImageRes(),
                        getTitleRes(),
                        getDescriptionRes(),
                        getCloseButtonText(),
                        remember(this@AIArtworkAnimatorDescriptionBottomFragment) {
                            {
                                // This reads the fragment's dialog property, which can be null;
                                // the safe call then skips dismissal.
                                this@AIArtworkAnimatorDescriptionBottomFragment.dialog?.dismissSafely()
                            }
                        }
                    )
                }
            })

            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            // If the sheet container is not found, the background change and the forced expansion
            // are both skipped.
            if (bottomSheet != null) {
                // With the default sheet background removed, only what the Compose content draws
                // is visible.
                bottomSheet.background = null
                val params = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
                // Wrapping the content keeps the sheet only as tall as the description needs.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                bottomSheet.layoutParams = params

                val bottomSheetBehavior = dialog.behavior
                val displayMetrics = DisplayMetrics()
                (dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                    displayMetrics
                )

                // A peek height equal to the full display height means even the collapsed state
                // shows the whole sheet. Together with STATE_EXPANDED and isHideable false, the
                // sheet opens fully and cannot be dragged into the hidden state.
                bottomSheetBehavior.peekHeight = displayMetrics.heightPixels
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior.isHideable = false

            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs on every view creation, so merely opening the sheet marks it as read.
        CommunityPreferences.isDidReadAiArtworkAnimatorDescription = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
