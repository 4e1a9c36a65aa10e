/*
 * Wraps a callback in a DebouncedClickListener and sets it as the view's click listener, replacing
 * any earlier one.
 */
package sh.tyy.tycore.common

import android.view.View

/**
 * 防抖点击：在 [intervalMillis] 内仅回调一次。
 */
fun View.setDebouncedClickListener(
    intervalMillis: Long = DebouncedClickListener.DEFAULT_INTERVAL_MILLIS,
    callback: (View) -> Unit,
) {
    setOnClickListener(object : DebouncedClickListener(intervalMillis) {
        override fun onDebouncedClick(v: View) {
            callback(v)
        }
    })
}
