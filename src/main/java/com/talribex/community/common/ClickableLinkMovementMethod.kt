/*
 * Passes taps on a TextView that miss every link span to the TextView's parent as a click, while
 * links keep their normal handling; one shared instance comes from the companion.
 */
package com.talribex.community.common

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

class ClickableLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val result = super.onTouchEvent(widget, buffer, event)
        if (!result && event.action == MotionEvent.ACTION_UP) {
            // If the touch didn't directly hit a span, trigger the parent's click
            val parent = widget.parent
            if (parent is ViewGroup) {
                return parent.performClick()
            }
        }
        return result
    }

    companion object {
        /**
         * Built on the first read and reused after that; the private setter keeps outside code
         * from replacing it.
         */
        var instance: ClickableLinkMovementMethod? = null
            get() {
                if (field == null) {
                    field = ClickableLinkMovementMethod()
                }
                return field
            }
            private set
    }

}
