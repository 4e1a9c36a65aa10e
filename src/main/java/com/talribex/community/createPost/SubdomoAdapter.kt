/*
 * Shows a list of UserSubdomo rows in a RecyclerView and reports the id of a tapped row to the
 * listener given at construction. Assigning items replaces the whole list and rebinds every row.
 */
package com.talribex.community.createPost

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DomoSearchSubdomoViewHolderBinding
import com.talribex.community.service.model.UserSubdomo
import sh.tyy.tycore.common.setDebouncedClickListener

@StabilityInferred(parameters = 0)
class SubdomoAdapter(private val listener: OnSubdomoClickListener) : RecyclerView.Adapter<UserSubdomoViewHolder>() {
    fun interface OnSubdomoClickListener {
        fun onItemClick(id: String)
    }

    var items: List<UserSubdomo> = listOf()
        set(value) {
            // An equal list is ignored, so reassigning the same content does not rebind.
            if (value == field) return
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: UserSubdomoViewHolder,
        position: Int
    ) {
        val subdomo = items.getOrNull(position) ?: return
        // The flag is true for all rows but the last: with 3 items, positions 0 and 1 get true and
        // position 2 gets false.
        holder.bind(subdomo, position < itemCount - 1)
        // Set on each bind so a recycled holder reports the id of the item it now shows, not the
        // one it held before.
        holder.itemView.setDebouncedClickListener {
            listener.onItemClick(subdomo.id)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UserSubdomoViewHolder {
        return UserSubdomoViewHolder(
            DomoSearchSubdomoViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
