/*
 * Passes the control picker's actions to the fragment: dismissing the dialog, selecting a control
 * type, and opening a help page through the shared navigation controller.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.net.Uri
import androidx.navigation.NavHostController
import sh.tyy.tycore.common.dismissWithAnimation

class ControlPickerCallbacks(
    private val fragment: AIBuildControlPickerBottomFragment,
    private val navController: NavHostController
) : ArtworkPickerCallbacks {
    override fun onDismiss() {
        fragment.dialog?.dismissWithAnimation()
    }

    override fun onTypeSelected(type: AIControlType) {
        fragment.selectControlOf(type)
    }

    override fun onImageSelected(helpUri: Uri) {
        fragment.navigateToHelpPageOf(navController, helpUri)
    }
}
