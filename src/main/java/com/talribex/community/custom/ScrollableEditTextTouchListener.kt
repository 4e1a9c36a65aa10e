/*
 * A touch listener that lets a scrollable EditText inside a scrolling parent keep its own drags.
 * While the text can scroll, it asks the parent not to intercept touches, and it releases that
 * request when the finger lifts.
 */
package com.talribex.community.custom

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

open class ScrollableEditTextTouchListener(val editText: EditText): View.OnTouchListener {
    private fun canEditTextScroll(): Boolean {
        val scrollY = editText.scrollY
        // The range is the laid-out text height minus the visible content height inside the
        // compound padding; zero means the text fits.
        val scrollRange: Int =
            (editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom))
        if (scrollRange == 0) return false
        return (scrollY > 0 || scrollY < scrollRange)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == editText.id) {
            if (canEditTextScroll()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) v.parent.requestDisallowInterceptTouchEvent(
                    false
                )
            }
        }
        // Returning false leaves every event to the EditText's own handling.
        return false
    }
}
