package com.talribex.community.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * Wraps one scrollable child inside a ViewPager2 page. It keeps the pager from taking drags along
 * its own axis while the child can still scroll that way.
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var initialX: Float = 0f
    private var initialY: Float = 0f

    /**
     * Only the first child is considered.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private val parentViewPager: ViewPager2?
        get() {
            // Walks up the ancestors to the nearest ViewPager2. Returns null when there is none.
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v
        }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta means the finger moves right or down, which scrolls the content toward
        // its start. That is direction -1.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptedTouchEvent(e)
        // This view never intercepts on its own. It only toggles the ancestors' disallow flag.
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptedTouchEvent(e: MotionEvent) {
        val parentViewPager = parentViewPager
        val orientation = parentViewPager?.orientation ?: return

        // If the child cannot scroll either way, the pager is left to handle the gesture normally.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            // Blocks every ancestor from intercepting until the drag direction is known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            val scaledDx: Float = abs(dx)
            val scaledDy: Float = abs(dy)

            // Below the touch slop the block set on down stays in force. With a slop of 8, a drag
            // of 5 and 3 changes nothing.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // Ties count as horizontal. With a horizontal pager and dx = dy = 20, the parents
                // stay blocked while the child can still scroll that way.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, keep parents from intercepting while the child can scroll
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child is at its scroll end, let the parents take the drag
                        parent.requestDisallowInterceptTouchEvent(false)
                    }

                }
            }
        }
    }
}
