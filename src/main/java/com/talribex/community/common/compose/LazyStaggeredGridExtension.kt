package com.talribex.community.common.compose

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable

/** One item that spans every column of the staggered grid. */
fun LazyStaggeredGridScope.fullLineItem(
    key: Any? = null,
    contentType: Any? = null,
    content: @Composable LazyStaggeredGridItemScope.() -> Unit
) {
    item(key = key, contentType = contentType, span = StaggeredGridItemSpan.FullLine, content = content)
}

/**
 * The staggered-grid form of [androidx.compose.foundation.lazy.LazyListState.OnBottomReached]:
 * calls [onLoadMore] each time the last visible item comes within [buffer] items of the end.
 */
@Composable
fun LazyStaggeredGridState.OnBottomReached(
    buffer: Int = 0,
    onLoadMore: () -> Unit
) {
    OnBottomReached(buffer, { layoutInfo.visibleItemsInfo.lastOrNull()?.index }, { layoutInfo.totalItemsCount }, onLoadMore)
}
