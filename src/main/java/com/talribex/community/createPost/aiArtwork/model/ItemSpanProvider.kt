/*
 * Gives the staggered-grid span for the item at an index by passing that item to spanOf; an
 * out-of-range index throws.
 */
package com.talribex.community.createPost.aiArtwork.model

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

class ItemSpanProvider(
    private val spanOf: (Any?) -> StaggeredGridItemSpan,
    private val items: List<Any?>
) {

    fun spanAt(index: Int): StaggeredGridItemSpan {
        return spanOf(items[index])
    }
}
