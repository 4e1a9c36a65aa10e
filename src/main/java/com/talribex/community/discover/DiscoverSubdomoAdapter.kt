/*
 * Shows a RecyclerView list of one header row followed by one row per subdomo, so position 0 is
 * always the header and position n shows subdomos[n - 1]. replaceSubdomos and appendSubdomos store
 * the section id and listener that onBindViewHolder later reads, so one of them should run before
 * rows are bound. The header's action reports the ids of the subdomos that are not joined to the
 * listener, and each item row gets the same listener for its own actions.
 */
package com.talribex.community.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverSubdomoSectionViewBinding
import app.ui.binding2.DiscoverSubdomoTopicDetailItemViewHolderBinding
import com.talribex.community.service.model.Subdomo

class DiscoverSubdomoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Extends the per-row action listener, so one object can handle both the header's bulk
     * selection and each row's actions.
     */
    interface SubdomoSelectionListener : DiscoverSubdomoItemView.SubdomoActionListener {
        fun onSubdomoIdsSelected(subdomoIds: Set<String>)
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    /**
     * Any assignment, including those from appendSubdomos and replaceSubdomos, redraws the whole
     * list through the setter.
     */
    var subdomos: List<Subdomo> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var listener: SubdomoSelectionListener? = null
    private var sectionId: String? = null

    /**
     * Builds a new list from the current one plus the new items, then assigns it through the
     * setter; index is the old size taken before adding, so 3 existing and 2 new give index 3 and
     * count 2.
     */
    fun appendSubdomos(sectionId: String?, listener: SubdomoSelectionListener, subdomos: List<Subdomo>) {
        this.sectionId = sectionId
        this.listener = listener
        val mutable = this.subdomos.toMutableList()
        val index = this.subdomos.size
        mutable.addAll(subdomos)
        this.subdomos = mutable
        notifyItemRangeChanged(index, subdomos.size)
    }

    fun replaceSubdomos(sectionId: String?, listener: SubdomoSelectionListener, subdomos: List<Subdomo>) {
        this.sectionId = sectionId
        this.listener = listener
        this.subdomos = subdomos
        notifyDataSetChanged()
    }

    /**
     * The extra 1 is the header, so an empty list still shows the header row alone.
     */
    override fun getItemCount(): Int = subdomos.size + 1

    override fun getItemViewType(position: Int) =
        when (position) {
            0 -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_ITEM
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                if (holder is SectionHeaderViewHolder) {
                    // The filter reads the joined flag stored on each Subdomo, so ids a, b and c
                    // with flags true, false and false report {b, c}.
                    holder.bindSection(sectionId) {
                        // select every subdomo that is not joined yet
                        listener?.onSubdomoIdsSelected(subdomos.filter { !it.joined}.map { it.id }.toSet())
                    }
                }
            }
            VIEW_TYPE_ITEM -> {
                // Subtracts the header row, so position 1 binds subdomos[0].
                val subdomo = subdomos[position - 1]
                if (holder is SubdomoViewHolder) {
                    holder.bind(listener, subdomo)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                SectionHeaderViewHolder(
                    DiscoverSubdomoSectionViewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_ITEM -> {
                val binding = DiscoverSubdomoTopicDetailItemViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SubdomoViewHolder(binding)
            }
            else -> {
                // Any view type other than header or item also gets an item holder, so a holder is
                // always returned.
                val binding = DiscoverSubdomoTopicDetailItemViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SubdomoViewHolder(binding)
            }
        }
    }
}
