package sh.tyy.dalvotia.report

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent

/**
 * Lets a chart inside a scrolling parent keep horizontal drags
 * while handing mainly vertical drags back to the parent.
 */
class ChartTouchHandler(context: Context) {
    companion object {
        /**
         * Checks whether the given screen point lies within the on-screen bounds of the specified view.
         *
         * @param view The view whose bounds to check.
         * @param x The x coordinate of the point to check.
         * @param y The y coordinate of the point to check.
         * @return `true` if the point lies within the view's bounds, `false` otherwise.
         */
        private fun isWithinBounds(view: View, x: Int, y: Int): Boolean {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val viewX = location[0]
            val viewY = location[1]
            // Both edges count as inside and the measured size is used: a view at screen x=100
            // with width 50 accepts x from 100 to 150.
            return (x >= viewX && x <= viewX + view.measuredWidth && y >= viewY && y <= viewY + view.measuredHeight)
        }
    }

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    /**
     * Decides whether the parent may intercept the touch event.
     *
     * On [MotionEvent.ACTION_DOWN] inside [chartView] the parent is asked not to intercept. On
     * [MotionEvent.ACTION_MOVE], once the weighted movement exceeds the touch slop, the parent is
     * allowed to intercept if the movement is mainly vertical and kept from intercepting otherwise.
     * Horizontal movement is weighted by half.
     *
     * @param e The touch event.
     * @param chartView The view that received the touch event.
     * @param parent The parent view.
     * @param enabled Whether the handling is active; nothing is done otherwise.
     */
    fun interceptTouch(e: MotionEvent, chartView: View, parent: ViewParent, enabled: Boolean) {
        if (!enabled) return
        // Raw screen coordinates match getLocationOnScreen; the drag distance below uses
        // view-local x and y instead.
        val x = e.rawX.toInt()
        val y = e.rawY.toInt()
        if (isWithinBounds(chartView, x, y)) {
            if (e.action == MotionEvent.ACTION_DOWN) {
                downX = e.x
                downY = e.y
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                val dx = e.x - downX
                val dy = e.y - downY
                // Halving horizontal travel favours the parent: vertical wins whenever |dy|
                // exceeds |dx|/2, so a 20px sideways drag counts as 10.
                val adx = Math.abs(dx) * 0.5f
                val ady = Math.abs(dy) * 1.0f
                // Inside the slop nothing changes and the request from ACTION_DOWN stands; events
                // outside the chart leave the last request in place.
                if (adx > touchSlop || ady > touchSlop) {
                    if (ady > adx) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
    }
}
