/*
 * Adapter-view item clicks reach onDebouncedItemClick only when more than 300 ms of uptime have
 * passed since the previous item click, with all four arguments passed on unchanged.
 */
package sh.tyy.tycore.common

import android.os.SystemClock
import android.view.View
import android.widget.AdapterView

abstract class DebouncedItemClickListener : AdapterView.OnItemClickListener {

    companion object {
        private const val DEBOUNCE_MILLIS = 300L
    }

    private var lastClickTime = 0L

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val now = SystemClock.uptimeMillis()
        val delta = now - lastClickTime
        lastClickTime = now
        // A gap of exactly 300 ms is dropped too.
        if (delta <= DEBOUNCE_MILLIS) return
        onDebouncedItemClick(parent, view, position, id)
    }

    abstract fun onDebouncedItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    )
}
