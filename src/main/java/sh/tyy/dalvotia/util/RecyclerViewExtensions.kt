/*
 * Sets an item view's click listener to pass the holder's adapter position and view type to the
 * given callback.
 */
package sh.tyy.dalvotia.util

import androidx.recyclerview.widget.RecyclerView

inline fun <T : RecyclerView.ViewHolder> T.listen(crossinline event: (position: Int, type: Int) -> Unit) = apply {
    itemView.setOnClickListener { event(adapterPosition, itemViewType) }
}
