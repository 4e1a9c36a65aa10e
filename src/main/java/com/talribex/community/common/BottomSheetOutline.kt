/*
 * Gives a bottom sheet dialog's sheet view a 16dp rounded outline and clips the view to it, doing
 * nothing when that view is absent.
 */
package com.talribex.community.common

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import platform.DimensionUtils

fun BottomSheetDialog.applyRoundedOutline() {
    findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
        outlineProvider =
            object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val extraHeight = DimensionUtils.dpToPx(16)
                    // The outline reaches 16dp below the view, so the bottom corners fall outside
                    // it and only the top corners show as rounded.
                    outline.setRoundRect(0, 0, view.width, view.height + extraHeight, extraHeight.toFloat())
                }
            }
        clipToOutline = true
    }
}
