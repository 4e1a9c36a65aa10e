package com.talribex.community.common.compose

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow

/**
 * The grid form of [androidx.compose.foundation.lazy.LazyListState.OnBottomReached]: calls
 * [onLoadMore] each time the last visible item comes within [buffer] items of the end.
 */
@Composable
fun LazyGridState.OnBottomReached(
    buffer: Int = 0,
    onLoadMore: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    val isAtBottom = remember {
        derivedStateOf {
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
                ?: return@derivedStateOf true
            lastVisibleItem.index >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }
    LaunchedEffect(isAtBottom) {
        snapshotFlow { isAtBottom.value }.collect { atBottom ->
            if (atBottom) {
                onLoadMore()
            }
        }
    }
}
