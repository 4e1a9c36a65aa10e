package com.talribex.community.createPost

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Reports the soft keyboard's height (0 when hidden) for an activity's window: through
 * [KeyboardListener.onGlobalHeightChanged] when the window's visible frame changes, and through
 * [KeyboardListener.onLayoutHeightChanged] when [rootView] is laid out again. [release] stops both.
 */
class KeyboardVisibilityDetector(
    private val activity: Activity,
    private val rootView: View,
    private val listener: KeyboardListener,
) {
    interface KeyboardListener {
        fun onLayoutHeightChanged(height: Int)
        fun onGlobalHeightChanged(height: Int)
    }

    private var lastGlobalHeight = 0

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val height = keyboardHeight()
        if (height != lastGlobalHeight) {
            lastGlobalHeight = height
            listener.onGlobalHeightChanged(height)
        }
    }

    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
        if (bottom - top != oldBottom - oldTop) listener.onLayoutHeightChanged(keyboardHeight())
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        rootView.addOnLayoutChangeListener(layoutChangeListener)
    }

    /** The part of the window below its visible frame, which the keyboard covers. */
    private fun keyboardHeight(): Int {
        val decorView = activity.window.decorView
        val frame = Rect()
        decorView.getWindowVisibleDisplayFrame(frame)
        return (decorView.height - frame.bottom).coerceAtLeast(0)
    }

    fun release() {
        // rootView may already be detached, its viewTreeObserver no longer the window's one.
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        rootView.removeOnLayoutChangeListener(layoutChangeListener)
    }
}
