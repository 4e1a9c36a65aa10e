/*
 * Sorts clicks by timing. A click less than 250 ms after the previous one goes to onRapidClick,
 * and any other click goes to onSingleClick.
 */
package com.talribex.community.common

import android.os.SystemClock
import android.view.View

abstract class DebouncedClickListener: View.OnClickListener {
  private var lastClickTime: Long = 0L

  private val intervalMillis = DEFAULT_INTERVAL_MILLIS

  abstract fun onRapidClick(v: View?)
  abstract fun onSingleClick(v: View?)

  override fun onClick(view: View?) {
    val currentTime = SystemClock.elapsedRealtime()
    if (currentTime - lastClickTime < intervalMillis) {
      onRapidClick(view)
    } else {
      onSingleClick(view)
    }
    // This is also updated after rapid clicks, so tapping steadily faster than 250 ms keeps every
    // tap after the first one on the rapid path.
    lastClickTime = SystemClock.elapsedRealtime()
  }

  companion object {
    private const val DEFAULT_INTERVAL_MILLIS: Long = 250 // 批量点击最小间隔
  }
}
