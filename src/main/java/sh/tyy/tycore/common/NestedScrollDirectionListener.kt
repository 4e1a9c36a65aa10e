/*
 * Turns scroll offsets into hide and show callbacks: downward movement while shown accumulates
 * until it passes 100 px, and upward movement while hidden until it passes 50 px back.
 */
package sh.tyy.tycore.common

import androidx.core.widget.NestedScrollView

abstract class NestedScrollDirectionListener : NestedScrollView.OnScrollChangeListener {

    companion object {
        private const val HIDE_THRESHOLD = 100f
        private const val SHOW_THRESHOLD = 50f
    }

    private var scrolledDistance = 0
    private var currentlyVisible = true

    abstract fun onHide()
    abstract fun onShow()

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The check runs before this event's delta is added, so with dy 60 then 60 (total 120)
        // onHide runs on the third event.
        if (currentlyVisible && scrolledDistance > HIDE_THRESHOLD) {
            onHide()
            scrolledDistance = 0
            currentlyVisible = false
        } else if (!currentlyVisible && scrolledDistance < -SHOW_THRESHOLD) {
            onShow()
            scrolledDistance = 0
            currentlyVisible = true
        }
        val dy = scrollY - oldScrollY
        if ((currentlyVisible && dy > 0) || (!currentlyVisible && dy < 0)) {
            scrolledDistance += dy
        }
    }
}
