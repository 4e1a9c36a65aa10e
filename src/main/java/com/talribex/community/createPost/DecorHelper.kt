/*
 * Estimates the soft keyboard height of an activity window as the gap between the decor view's
 * height and the bottom of its visible display frame. Construction registers two listeners on the
 * root view. The layout-change listener reports through onLayoutHeightChanged only when the root
 * view's own height changes. The global-layout listener reports through onGlobalHeightChanged and
 * is the only path that updates lastHeight. release unregisters both listeners.
 */
package com.talribex.community.createPost

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class DecorHelper(private val activity: Activity, private val activityRootView: View, private val listener: KeyboardListener) {
    interface KeyboardListener {
        fun onLayoutHeightChanged(height: Int)
        fun onGlobalHeightChanged(height: Int)
    }

    private val decorView: View = activity.window.decorView
    /**
     * Starts at -1 so that the first estimate normally counts as a change and gets reported.
     */
    private var lastHeight = -1
    /**
     * Once set it is never cleared, so every later estimate has the navigation bar height
     * subtracted.
     */
    private var navBarHidden = false

    private fun getNavigationBarHeight(resources: Resources): Int {
        // getIdentifier returns 0 when the named dimension is missing, so the bar height then
        // counts as 0.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) {
            resources.getDimensionPixelSize(id)
        } else {
            0
        }
    }

    private fun checkKeyboard() {
        val height = getKeyboardHeight()
        if (lastHeight != height) {
            lastHeight = height
            listener.onGlobalHeightChanged(height)
        }
    }

    private fun getKeyboardHeight(): Int {
        val visibleDisplayFrame = Rect()
        decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
        val keyboardHeight = decorView.height - visibleDisplayFrame.bottom
        val resources = activity.resources
        val navBarHeight = getNavigationBarHeight(resources)

        // Example: decor height 2400, visible bottom 2274 and bar height 126 give a gap of 126.
        // That sets the flag and returns 0. Later, a visible bottom of 1400 returns 1000 - 126 =
        // 874.
        if (keyboardHeight == navBarHeight) {
            navBarHidden = true
        }

        return if (navBarHidden) {
            keyboardHeight - navBarHeight
        }else {
            keyboardHeight
        }
    }

    private fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (oldBottom - oldTop == bottom - top) {
            // Height of the root view hasn't changed.
            return
        }
        // Layout-change callbacks run during layout, before global-layout callbacks, so lastHeight
        // here still holds the value the global path last reported.
        val height = getKeyboardHeight()
        if (lastHeight != height) {
            // 获取到键盘高度了回调
            listener.onLayoutHeightChanged(height)
        }
    }

    private val layoutChangeListener =
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChange(
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        checkKeyboard()
    }

    init {
        activityRootView.addOnLayoutChangeListener(layoutChangeListener)
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun release() {
        activityRootView.removeOnLayoutChangeListener(layoutChangeListener)
        activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
