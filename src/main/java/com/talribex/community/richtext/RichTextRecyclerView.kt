/*
 * A RecyclerView that lists the holders currently on screen and reports touches that start over
 * empty space.
 */
package com.talribex.community.richtext

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RichTextRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.recyclerview.R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    private var noChildClickListener: OnClickListener? = null

    val visibleViewHolders: List<RecyclerView.ViewHolder>
        get() {
            val list: MutableList<RecyclerView.ViewHolder> = ArrayList()
            // Only a LinearLayoutManager can report visible positions, so any other layout gives
            // an empty list.
            val layout = layoutManager as? LinearLayoutManager ?: return emptyList()
            var i = layout.findFirstVisibleItemPosition()
            // The last position plus one is an exclusive bound. With no items both positions are
            // -1, so the loop never runs.
            val last = layout.findLastVisibleItemPosition() + 1
            while (i < last) {
                val holder = findViewHolderForAdapterPosition(i++)
                // A position with no holder attached, such as one not laid out yet, is skipped.
                if (holder != null) list.add(holder)
            }
            return list
        }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // The listener fires only on the initial touch and only when no child lies under it.
            // The event is still passed on, so scrolling and child handling work as usual.
            if (findChildViewUnder(ev.x, ev.y) == null) {
                noChildClickListener?.onClick(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setOnNoChildClickListener(listener: OnClickListener?) {
        noChildClickListener = listener
    }
}
