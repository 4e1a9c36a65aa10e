/*
 * Clips a view's drawing to its bounds, or to a rectangle with rounded corners whose radius is in
 * pixels and whose size follows the view's current width and height.
 */
package com.talribex.uikit.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

fun View.clipToBoundsOutline() {
    outlineProvider = ViewOutlineProvider.BOUNDS
    clipToOutline = true
}

fun View.clipToRoundedOutline(radius: Int) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
    clipToOutline = true
}
