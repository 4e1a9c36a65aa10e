/*
 * Contract for a preview overlay: it attaches to a PreviewActivity, supplies its view, and
 * receives bar, page and swipe events.
 */
package com.talribex.photopicker.preview

import android.view.View

interface PreviewOverlay {

    fun onBarsToggled(visible: Boolean, animate: Boolean)

    fun onPageChanged(totalCount: Int, position: Int)

    fun onSwipeOffset(deltaX: Float, deltaY: Float)

    fun attach(activity: PreviewActivity)

    val overlayView: View
}
