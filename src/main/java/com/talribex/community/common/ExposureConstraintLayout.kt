/*
 * Forwards the view's attach, detach, aggregated-visibility and window-focus events, plus the
 * exposure settings, to one ExposureHandler, which decides when to report exposure.
 */
package com.talribex.community.common

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The image post row's root (image_post_timeline_view_holder): a ConstraintLayout that reports
 * exposure from the view's attach, visibility and window-focus events, as ExposureComposeView does.
 */
class ExposureConstraintLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), ExposureTarget {

    // Lazy, so the handler is built on the first event or setting rather than in the constructor.
    private val exposureHandler by lazy {
        ExposureHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Called after super so the view's own attach handling has run first.
        exposureHandler.attach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        exposureHandler.detach()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        exposureHandler.onVisibilityAggregated(isVisible)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        exposureHandler.onWindowFocusChanged(hasWindowFocus)
    }

    // The listener, ratio and time limit are passed through to the handler as they are.
    override fun setExposureCallback(exposureListener: ExposureListener) {
        exposureHandler.setCallback(exposureListener)
    }

    override fun setShowRatio(showRatio: Float) {
        exposureHandler.setShowRatio(showRatio)
    }

    override fun setTimeLimit(timeLimit: Int) {
        exposureHandler.setTimeLimit(timeLimit)
    }
}
