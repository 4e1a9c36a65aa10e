package com.talribex.community.contacts

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import platform.DimensionUtils

/**
 * Spacing of the contacts lists: 8dp above the first row and below the last.
 */
class ContactsItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) outRect.top = DimensionUtils.dpToPx(8)
        if (position == (parent.adapter?.itemCount ?: 0) - 1) outRect.bottom = DimensionUtils.dpToPx(8)
    }
}
