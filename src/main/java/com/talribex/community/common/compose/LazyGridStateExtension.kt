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
    OnBottomReached(buffer, { layoutInfo.visibleItemsInfo.lastOrNull()?.index }, { layoutInfo.totalItemsCount }, onLoadMore)
}

/** Calls [onLoadMore] each time the last visible index comes within [buffer] items of the end. */
@Composable
internal fun OnBottomReached(
    buffer: Int,
    lastVisibleIndex: () -> Int?,
    totalItemsCount: () -> Int,
    onLoadMore: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    val isAtBottom = remember {
        derivedStateOf {
            val lastVisibleItem = lastVisibleIndex()
                ?: return@derivedStateOf true
            lastVisibleItem >= totalItemsCount() - 1 - buffer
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
