/*
 * Gives only the RecyclerView's last item a 60 dp bottom offset, by comparing each child's adapter
 * position with the adapter's item count.
 */
package com.talribex.community.discover

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import platform.DimensionUtils

internal class LastItemSpaceDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return
        // With 5 items, position 4 gives 4 + 1 == 5, so only that row gets the space.
        if (position + 1 == adapter.itemCount) {
            outRect.bottom = DimensionUtils.dp(60)
        }
    }
}
