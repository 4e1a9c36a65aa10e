/*
 * Lets links in a TextView fire only on a quick tap. Touches over a ClickableSpan are consumed,
 * and a press followed by a release within 500 ms calls the first span's onClick. Other touches
 * and other actions go to LinkMovementMethod.
 */
package com.talribex.community.common

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickLinkMovementMethod : LinkMovementMethod() {

    private var lastTouchTime: Long = 0

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }
        // Turns the touch point into layout coordinates by removing padding and adding scroll, so
        // the offset lookup matches the laid-out text.
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= widget.totalPaddingLeft
        y -= widget.totalPaddingTop
        x += widget.scrollX
        y += widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        val links = buffer.getSpans(off, off, ClickableSpan::class.java)
        if (links.isNotEmpty()) {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_UP -> {
                    // For example, a down at t and an up at t+300 ms clicks, while an up at t+600
                    // ms does not. lastTouchTime only changes on a down over a link.
                    if (System.currentTimeMillis() - lastTouchTime < CLICK_THRESHOLD_MS) {
                        links[0].onClick(widget)
                    }
                }
            }
            return true
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {

        private const val CLICK_THRESHOLD_MS = 500L

        private var instance: ClickLinkMovementMethod? = null

        fun getInstance(): ClickLinkMovementMethod? {
            if (instance == null) {
                instance = ClickLinkMovementMethod()
            }
            return instance
        }
    }
}
