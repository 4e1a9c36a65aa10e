/*
 * Turns a bottom sheet dialog into a view click handler: invoking it with any view calls
 * dismissSafely on that dialog.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import sh.tyy.tycore.common.dismissSafely

private class DismissOnClickListener2(private val dialog: BottomSheetDialog) : (View) -> Unit {

    /**
     * The clicked view is ignored.
     */
    override fun invoke(view: View) {
        dialog.dismissSafely()
    }

}
