/*
 * Shows the view for the current LoadState and hides every other state's view with INVISIBLE,
 * which keeps its layout space.
 */
package com.talribex.community

import android.view.View

/**
 * 按状态切换对应视图的可见性。
 */
class StateViewSwitcher {
    /**
     * 状态数据源，提供各状态对应的视图。
     */
    interface StateDataSource {
        /**
         * 状态切换事件。
         */
        fun onStateChanged(oldState: LoadState, newState: LoadState)

        /**
         * 查找对应状态的视图。
         */
        fun findViewForState(state: LoadState): View?
    }

    var state: LoadState = LoadState.NORMAL
        set(value) {
            val oldValue = field
            // Repeating the current state does nothing; on a change, views update before the data
            // source hears of it.
            if (value == oldValue) return
            field = value
            applyVisibility()
            dataSource?.onStateChanged(oldValue, value)
        }

    fun applyVisibility() {
        // With state EMPTY and no empty view, NORMAL comes first in entries and its view is
        // hidden, then the EMPTY pass shows that view again.
        for (s in LoadState.entries) {
            val iv = dataSource?.findViewForState(s)
            if (s == state) {
                // 当前状态没有视图时使用 NORMAL 的视图
                val target = iv ?: dataSource?.findViewForState(LoadState.NORMAL)
                target?.visibility = View.VISIBLE
            } else {
                iv?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 状态数据源。
     */
    private var dataSource: StateDataSource? = null

    fun setDataSource(dataSource: StateDataSource) {
        this.dataSource = dataSource
    }
}
