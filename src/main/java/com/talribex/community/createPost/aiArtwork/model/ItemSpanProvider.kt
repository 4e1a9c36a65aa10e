package com.talribex.community.createPost.aiArtwork.model

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemSpan

class ItemSpanProvider(
    private val spanOf: (Any?) -> LazyStaggeredGridItemSpan,
    private val items: List<Any?>
) {

    /**
     * The span depends only on the item; an index out of range throws.
     */
    fun spanAt(index: Int): LazyStaggeredGridItemSpan {
        return spanOf(items[index])
    }
}
