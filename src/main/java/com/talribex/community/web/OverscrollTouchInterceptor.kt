package com.talribex.community.web

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import me.everything.android.ui.overscroll.adapters.c_2
import me.everything.android.ui.overscroll.i_2

/**
 * Lets overscroll handling see touches first. Events it does not consume go on to one extra
 * listener.
 */
class OverscrollTouchInterceptor(viewAdapter: c_2) : i_2(viewAdapter) {
    private var touchListener: View.OnTouchListener? = null

    override fun d() {
        super.d()
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun setTouchListener(listener: View.OnTouchListener) {
        this.touchListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Events consumed by overscroll handling never reach touchListener.
        if (super.onTouch(v, event)) return true
        return touchListener?.onTouch(v, event) ?: false
    }
}
