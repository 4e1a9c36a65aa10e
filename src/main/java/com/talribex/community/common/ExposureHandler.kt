/*
 * Decides when a view counts as exposed and calls the listener. onPreDraw checks on each pass
 * whether enough of the view is visible, and startExposure then opens an exposure only while the
 * view is attached, window-focused and visible. A failing check, a detach, lost focus or a hidden
 * state closes it. With timeLimit 0 the callback fires as an exposure opens; above 0 it fires only
 * as the exposure closes, after lasting longer than the limit.
 */
package com.talribex.community.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.abs

class ExposureHandler(private val view: View) : ViewTreeObserver.OnPreDrawListener {

    private var attached = false
    private var windowFocused = true
    private var visibleAggregated = true
    private var exposed = false
    private var exposureStartTime: Long = 0
    private val visibleRect = Rect()

    private var callback: ExposureListener? = null
    private var showRatio: Float = 0F
    private var timeLimit: Int = 0

    private fun startExposure() {
        if (attached && windowFocused && visibleAggregated && !exposed) {
            exposed = true
            exposureStartTime = System.currentTimeMillis()
            if (timeLimit == 0) {
                callback?.onExposed()
            }
        }
    }

    private fun endExposure() {
        if (exposed) {
            exposed = false
            if (timeLimit > 0) {
                // For example, with timeLimit 1000, a view visible for 1500 ms and then scrolled
                // away reports once, while one visible for 800 ms reports nothing. Each new
                // exposure can report again.
                if (System.currentTimeMillis() - exposureStartTime > timeLimit) {
                    callback?.onExposed()
                }
            }
        }
    }

    fun attach() {
        attached = true
        view.viewTreeObserver.addOnPreDrawListener(this)
    }

    /**
     * attached is cleared before endExposure so no new exposure can start, and a running exposure
     * is closed.
     */
    fun detach() {
        attached = false
        view.viewTreeObserver.removeOnPreDrawListener(this)
        endExposure()
    }

    fun onVisibilityAggregated(isVisible: Boolean) {
        visibleAggregated = isVisible
        if (!isVisible) endExposure()
    }

    /**
     * Regaining focus only sets the flag; the next onPreDraw opens the exposure.
     */
    fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        windowFocused = hasWindowFocus
        if (!hasWindowFocus) endExposure()
    }

    /**
     * 设置曝光监听
     */
    fun setCallback(callback: ExposureListener) {
        this.callback = callback
    }

    /**
     * 设置曝光比例
     */
    fun setShowRatio(showRatio: Float) {
        this.showRatio = showRatio
    }

    /**
     * 设置曝光时间
     */
    fun setTimeLimit(timeLimit: Int) {
        this.timeLimit = timeLimit
    }

    override fun onPreDraw(): Boolean {
        if (view.getLocalVisibleRect(visibleRect) && view.isShown) {
            if (showRatio > 0) {
                // Both sides must pass. A 200 px tall view at ratio 0.5 needs more than 100 px of
                // visible height, and likewise for width.
                if (abs(visibleRect.bottom - visibleRect.top) > view.height * showRatio &&
                    abs(visibleRect.right - visibleRect.left) > view.width * showRatio
                ) {
                    startExposure()
                } else {
                    endExposure()
                }
            } else {
                startExposure()
            }
        } else {
            endExposure()
        }
        // Returning true lets drawing go ahead.
        return true
    }
}
