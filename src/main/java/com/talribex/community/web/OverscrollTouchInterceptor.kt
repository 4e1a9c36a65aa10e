/*
 * Adds a vertical bounce overscroll and chains one extra touch listener behind it. The bounce
 * decorator sees each touch first. Only events it does not consume reach the listener, and
 * setTouchListener replaces any earlier one.
 */
package com.talribex.community.web

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator

class OverscrollTouchInterceptor(viewAdapter: IOverScrollDecoratorAdapter) : VerticalOverScrollBounceEffectDecorator(viewAdapter) {
    private var touchListener: View.OnTouchListener? = null

    /**
     * Widened to public so callers outside the class can attach the decorator.
     */
    public override fun attach() {
        super.attach()
    }

    fun setTouchListener(listener: View.OnTouchListener) {
        this.touchListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (super.onTouch(v, event)) return true
        return touchListener?.onTouch(v, event) ?: false
    }
}
