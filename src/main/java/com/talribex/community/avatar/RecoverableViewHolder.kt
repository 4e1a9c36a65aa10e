package com.talribex.community.avatar

import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView.ViewHolder] whose nested layout manager state is saved and restored by
 * [NestedRecyclerViewStateRecoverListAdapter].
 */
interface RecoverableViewHolder {
    /**
     * Key for saved state; it must stay the same for an item across rebinds.
     */
    val id: String
    /**
     * Null skips restore and stores a null state.
     */
    val layoutManager: RecyclerView.LayoutManager?
}
