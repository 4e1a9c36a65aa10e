/*
 * Shows a list of Subdomo items in a RecyclerView, inflating one item binding per row and handing
 * each row its Subdomo and the current listener. At most ten rows are shown, however long the list
 * is. Assigning a different list, directly or through setData, redraws every row, while assigning
 * an equal list does nothing.
 */
package com.talribex.community.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomosCollectionSearchItemBinding
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.Subdomo
import kotlin.math.min

class SubdomoAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The listener is read at bind time, so rows bound before setListener is called keep a null
     * listener until they are bound again.
     */
    private var listener: SubdomoListener? = null

    var subdomos: List<Subdomo> = emptyList()
        set(value) {
            // The comparison uses the list's equality, so a new list that compares equal to the
            // current one skips the refresh.
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // For example, 15 subdomos give 10 rows and 4 give 4, so items past the tenth are never
        // bound.
        return min(subdomos.size, MAX_ITEM_COUNT)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val subdomo = subdomos[position]
        (holder as? SubdomoViewHolder)?.bind(subdomo, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SubdomosCollectionSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SubdomoViewHolder(binding)
    }

    fun setListener(listener: SubdomoListener) {
        this.listener = listener
    }

    fun setData(subdomos: List<Subdomo>) {
        this.subdomos = subdomos
    }

    companion object {
        private const val MAX_ITEM_COUNT = 10
    }

    interface SubdomoListener {
        fun onSubdomoClick(subdomoId: String)
        fun onJoinAction(subdomoId: String, action: JoinAction)
    }
}
