/*
 * Reports hide once downward scrolling while visible exceeds 100 px and show once upward scrolling
 * while hidden exceeds 50 px, using the dy that RecyclerView passes to onScrolled.
 */
package sh.tyy.tycore.common

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerScrollDirectionListener : RecyclerView.OnScrollListener() {

    companion object {
        private const val HIDE_THRESHOLD = 100f
        private const val SHOW_THRESHOLD = 50f
    }

    private var scrolledDistance = 0
    private var visible = true

    abstract fun onHide()
    abstract fun onShow()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (visible && scrolledDistance > HIDE_THRESHOLD) {
            onHide()
            scrolledDistance = 0
            visible = false
        } else if (!visible && scrolledDistance < -SHOW_THRESHOLD) {
            onShow()
            scrolledDistance = 0
            visible = true
        }
        // Movement against the pending change is ignored rather than subtracted, so jitter back
        // does not reset the sum.
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrolledDistance += dy
        }
    }
}
