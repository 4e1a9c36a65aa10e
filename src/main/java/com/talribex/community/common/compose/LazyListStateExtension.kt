/*
 * Watches this LazyListState and calls onLoadMore whenever the derived at-bottom flag turns true.
 * That includes the first composition if the list already counts as at the bottom. The last buffer
 * items count as the bottom.
 */
package com.talribex.community.common.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow

@Composable
fun LazyListState.OnBottomReached(
    buffer: Int = 0,
    onLoadMore: () -> Unit
) {
    // A negative buffer throws IllegalArgumentException during composition.
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }

    // 用来观测是否到底部
    val isAtBottom = remember {
        derivedStateOf {
            // 没有可见项时视为已到底部；否则最后一个可见项进入末尾 buffer 范围内即判定需要加载更多
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
                ?: return@derivedStateOf true
            val totalItemsCount = layoutInfo.totalItemsCount

            // Example: with 20 items and buffer 2, the flag is true once the last visible index is
            // 17 or more.
            lastVisibleItem.index >= totalItemsCount - 1 - buffer
        }
    }

    // 当 isAtBottom 发生变化时回调
    LaunchedEffect(isAtBottom) {
        // snapshotFlow skips values equal to the previous one, so staying at the bottom does not
        // repeat the call. Only a change from false to true fires again.
        snapshotFlow { isAtBottom.value }.collect { atBottom ->
            if (atBottom) {
                onLoadMore()
            }
        }
    }
}
