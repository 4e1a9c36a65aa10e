/*
 * Closes the given bottom sheet through dismissSafely when a view is clicked, and can be passed
 * wherever a (View) -> Unit listener is expected.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import sh.tyy.tycore.common.dismissSafely

/** 点击后关闭 BottomSheet */
private class CloseSheetClickHandler(private val bottomSheet: BottomSheetDialog) : (View) -> Unit {
    override fun invoke(p1: View) = onCloseClick(p1)
    fun onCloseClick(v: View) = bottomSheet.dismissSafely()
}
