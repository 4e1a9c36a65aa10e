package sh.tyy.tycore.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val headerCount: () -> Int,
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val header = headerCount()
        val lookup = (parent.layoutManager as GridLayoutManager).spanSizeLookup
        // Headers and rows spanning several columns get no offsets. NO_POSITION (-1) also returns
        // here while headerCount is zero or more. A cell's column comes from the grid's spans.
        if (position < header || lookup.getSpanSize(position) > 1) return
        val adjustedPos = lookup.getSpanIndex(position, spanCount)
        if (includeEdge) {
            // spanCount 3, spacing 30: columns get left/right 30/10, 20/20, 10/30.
            outRect.left = spacing - adjustedPos * spacing / spanCount
            outRect.right = (adjustedPos + 1) * spacing / spanCount
        } else {
            // Same numbers without edges: 0/20, 10/10, 20/0.
            outRect.left = adjustedPos * spacing / spanCount
            outRect.right = spacing - (adjustedPos + 1) * spacing / spanCount
        }
    }
}
