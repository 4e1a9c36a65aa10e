/*
 * Handles the control detail view's actions: opening the image menu, leaving on help, saving the
 * strength and closing the dialog, and opening a help page. It keeps no state of its own. All
 * reads and writes go through the fragment, its view model and the shared navigation controller.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.net.Uri
import androidx.navigation.NavHostController
import com.talribex.community.service.model.AIArtworkOrientation
import sh.tyy.tycore.common.dismissWithAnimation

class ControlDetailCallbacks(
    private val fragment: AIBuildControlPickerBottomFragment,
    private val navController: NavHostController
) : AIBuildControlDetailListener {
    override fun onImageClick(
        imageUri: String,
        orientation: AIArtworkOrientation
    ) {
        fragment.showImageMenuStatic()
    }

    override fun onHelpClick() {
        // A control that is already set up closes the picker; otherwise go back one page
        if (fragment.viewModel.currentBuildParams()
                ?.getControlType() != null && fragment.viewModel.currentBuildParams()?.getControlConfig() != null
        ) {
            fragment.dialog?.dismissWithAnimation()
        } else {
            navController.q0()
        }
    }

    /**
     * The strength comes from the fragment's stored value, or the control type's defaultStrength
     * when that is null. It is written to the view model before the dialog is dismissed.
     */
    override fun onSaveClick(data: AIBuildControlDetailData) {
        fragment.viewModel.setControlStrength(
            fragment.getAspectRatioOf()
                ?: data.controlType.defaultStrength
        )
        fragment.dialog?.dismissWithAnimation()
    }

    override fun onPreviewClick(helpUri: Uri) {
        fragment.navigateToHelpPageOf(navController, helpUri)
    }
}
