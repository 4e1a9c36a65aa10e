/*
 * Adds a 12 dp left gap before each tag except the item at adapter position 0, so the tags are
 * separated while the first one sits flush with the strip's edge.
 */
package com.talribex.community.createPost.aiArtwork.components

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import platform.DimensionUtils

class TagSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Space every tag except the first one from its predecessor
        if (parent.getChildAdapterPosition(view) != 0) {
            // A view with no adapter position gets -1 here, which is not 0, so it is spaced too.
            outRect.left = DimensionUtils.dp(12)
        }
    }
}
