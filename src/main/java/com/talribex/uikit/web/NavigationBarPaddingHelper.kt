/*
 * Watches the global layout passes of a root view and reports how many pixels of the decor view
 * lie below the window's visible display frame. Each pass recomputes that inset and hands it to
 * dispatchPadding, which calls the listener only when the value differs from the previous one.
 * Once the inset has been seen equal to the navigation bar height, that height is subtracted from
 * every later value.
 */
package com.talribex.uikit.web

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.View

class NavigationBarPaddingHelper(
    private val activity: Activity,
    activityRootView: View,
    private val listener: PaddingListener
) {
    // 记录上一次的bottomPadding，为-1表示尚未通知过
    private var lastPadding: Int = -1
    // 底部遮挡高度曾等于导航栏高度时置为 true，之后计算时扣除导航栏高度
    private var navBarHidden: Boolean = false

    private val decorView: View = activity.window.decorView

    init {
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener {
            dispatchPadding(computeBottomInset())
        }
    }

    private fun getNavigationBarHeight(res: Resources): Int {
        var h = 0
        // The framework dimension is looked up by name. If it is missing, the identifier is 0 and
        // the height stays 0.
        val navRes = res.getIdentifier("navigation_bar_height", "dimen", "android")
        if (navRes > 0) {
            h = res.getDimensionPixelSize(navRes)
        }
        return h
    }

    // 计算窗口可见区域底部被遮挡的高度
    private fun computeBottomInset(): Int {
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        val bottom = decorView.height - r.bottom
        val resources = activity.resources
        val navBarHeight = getNavigationBarHeight(resources)
        // navBarHidden is never reset, so one match changes all later results.
        if (bottom == navBarHeight) {
            navBarHidden = true
        }
        // With a 126 px bar, a bottom of 900 gives 774 and a bottom of 126 gives 0. Values below
        // the bar height are clamped to 0.
        return if (navBarHidden) {
            (bottom - navBarHeight).coerceAtLeast(0)
        } else {
            bottom
        }
    }

    // 将计算结果内部处理并通知调用方
    private fun dispatchPadding(bottomPadding: Int) {
        // 记录旧值，然后更新新值
        val old = lastPadding
        lastPadding = bottomPadding
        // 没有变化时不通知，避免重复回调
        if (old == bottomPadding) {
            return
        }
        // 通知调用方新的 bottomPadding，由其决定如何应用
        listener.onPaddingChanged(bottomPadding)
    }

    // 对外回调接口，返回需要应用的 bottomPadding
    fun interface PaddingListener {
        fun onPaddingChanged(bottomPadding: Int)
    }
}
