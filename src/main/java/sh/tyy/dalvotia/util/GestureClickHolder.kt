/*
 * Turns raw RecyclerView touches into item click and long-press callbacks. onInterceptTouchEvent
 * feeds each event that lands on a child to a GestureDetector. When the detector reports a single
 * tap up, the listener gets the child's adapter position and touch coordinates, and the event is
 * consumed. Long presses are reported from the detector's own callback.
 */
package sh.tyy.dalvotia.util

import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GestureClickHolder(recyclerView: RecyclerView, private val listener: OnItemClickListener?) : RecyclerView.SimpleOnItemTouchListener() {
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, x: Float, y: Float)
        fun onItemLongClick(view: View?, position: Int)
    }

    abstract class ThrottledClickListener : OnItemClickListener {
        private var lastClickTime: Long = 0
        abstract fun onDebouncedClick(view: View, position: Int, x: Float, y: Float)

        override fun onItemClick(view: View, position: Int, x: Float, y: Float) {
            val currentTime = SystemClock.uptimeMillis()
            val interval = currentTime - lastClickTime
            // The time is updated even for dropped clicks, so taps at 1000, 1200 and 1600 ms pass,
            // drop (a 200 ms gap) and pass (a 400 ms gap).
            lastClickTime = currentTime

            if (interval <= DEBOUNCE_MS) return
            onDebouncedClick(view, position, x, y)
        }

        companion object {
            private const val DEBOUNCE_MS: Long = 300 // 最小间隔 ms
        }
    }

    private val gestureDetector = GestureDetector(
        recyclerView.context,
        object : GestureDetector.SimpleOnGestureListener() {
            // Returning true makes onTouchEvent return true on the up event, and
            // onInterceptTouchEvent treats that as a click.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                recyclerView.findChildViewUnder(e.x, e.y)?.let{child->
                    listener?.onItemLongClick(child,recyclerView.getChildAdapterPosition(child))
                }
            }
        })


    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Events with no child under them, or with a null listener, never reach the detector, so
        // gestures are only tracked over items.
        rv.findChildViewUnder(e.x, e.y)?.let { child ->
            if (listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child),e.x,e.y)
                return true
            }
        }
        return false
    }
}
