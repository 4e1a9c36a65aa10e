/*
 * Compares each click's uptime with the previous click's and forwards to onDebouncedClick only
 * when the gap exceeds the interval.
 */
package sh.tyy.tycore.common

import android.os.SystemClock
import android.view.View

/**
 * 在 [intervalMillis] 内的重复点击不会触发回调，防止按钮连点。
 */
abstract class DebouncedClickListener(
    private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS,
) : View.OnClickListener {

    companion object {
        const val DEFAULT_INTERVAL_MILLIS = 600L
    }

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        val delta = now - lastClickTime
        // This is updated even for dropped clicks, so with 600 ms, clicks at 1000, 1400 and 1900
        // fire only the first.
        lastClickTime = now
        if (delta <= intervalMillis) return
        onDebouncedClick(v)
    }

    abstract fun onDebouncedClick(v: View)
}
