/*
 * Handles drag-only reordering in a RecyclerView: long-pressing starts a drag, and swiping is
 * turned off. Each onMove step passes the source and target positions to listener.moveItem, which
 * must update the backing data so later positions stay correct. During a gesture, dragFromPosition
 * and dropPosition hold the first source and the latest target, and clearView resets both. The
 * dragged view is scaled up while the finger is down, and clearView scales it back.
 */
package com.talribex.community

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ReorderCallback(private val listener: ReorderListener) : ItemTouchHelper.Callback() {

    private var dragFromPosition = -1
    private var dropPosition = -1

    interface ReorderListener {
        fun isMovable(position: Int): Boolean
        fun moveItem(from: Int, to: Int)
    }

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.absoluteAdapterPosition

        // Returning false keeps the item where it is and skips moveItem.
        if (!listener.isMovable(from)) {
            return false
        }

        val to = target.absoluteAdapterPosition

        // This is set only on the first move of a gesture, because clearView puts it back to -1
        // after each drag.
        if (dragFromPosition == -1) {
            dragFromPosition = from
        }

        dropPosition = to

        listener.moveItem(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    /**
     * Runs when the gesture ends, so it undoes the 1.05 scale that onChildDraw set.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.scaleX = 1f
        viewHolder.itemView.scaleY = 1f

        dragFromPosition = -1
        dropPosition = -1
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.layoutPosition
        // Returning 0 means no drag can start on this item.
        if (!listener.isMovable(position)) {
            return 0
        }
        return makeMovementFlags(15, 0)
    }
    override fun isItemViewSwipeEnabled() = false
    override fun isLongPressDragEnabled() = true

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The base class applies the drag translation first, and the scale is then set on top of
        // it, only while the finger is down.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (isCurrentlyActive) {
            when (actionState) {
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    viewHolder.itemView.scaleX = 1.05f
                    viewHolder.itemView.scaleY = 1.05f
                }

                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    viewHolder.itemView.scaleX = 1.0f
                    viewHolder.itemView.scaleY = 1.0f
                }
            }

        }
    }
}
