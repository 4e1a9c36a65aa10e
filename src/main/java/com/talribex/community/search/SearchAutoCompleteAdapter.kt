/*
 * Adapter for the autocomplete dropdown: one row per result followed by a single footer that
 * offers a search over everything. updateResults replaces the results, query and click listener
 * together and refreshes the list. Positions below the result count map to result rows; the
 * position equal to the count is the footer. Clicks are forwarded to the listener, which may be
 * null, in which case clicks do nothing.
 */
package com.talribex.community.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AutocompleteSearchButtonItemBinding
import app.ui.binding2.AutocompleteSearchResultItemBinding
import com.talribex.community.service.model.SearchAutoCompleteResult
import com.talribex.community.service.model.SearchItemType
import sh.tyy.tycore.common.setDebouncedClickListener

class SearchAutoCompleteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_FOOTER: Int = 0
        const val TYPE_ITEM: Int = 1
    }

    /**
     * The setter notifies a full refresh on every assignment.
     */
    private var results: List<SearchAutoCompleteResult> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var searchString: String = ""
    private var listener: AutoCompleteListener? = null

    interface AutoCompleteListener {
        fun onSearchAllClick()
        fun onResultClick(id: String, type: SearchItemType)
    }

    /**
     * An empty query shows nothing, not even the footer; otherwise there is one extra row, so 3
     * results give 4 items with the footer at position 3.
     */
    override fun getItemCount(): Int {
        if (searchString.isEmpty()) {
            return 0
        }
        return results.count() + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == results.count()) {
            return TYPE_FOOTER
        }
        return TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer's plain click listener is not debounced, unlike result rows.
        if (position == results.count()) {
            if (holder is FooterViewHolder) {
                holder.bindSearchText(searchString)
            }
            holder.itemView.setOnClickListener {
                listener?.onSearchAllClick()
            }
            return
        }
        val result = results[position]
        holder.itemView.setDebouncedClickListener {
            // The click lambda captures this position's result, so a rebound holder reports its
            // new result.
            listener?.onResultClick(result.id, result.type)
        }
        if (holder is AutocompleteSearchResultViewHolder) {
            // True only for the last result, e.g. position 2 of 3, hiding its separator above the
            // footer.
            holder.bind(result, position == results.count() - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FOOTER) {
            val binding = AutocompleteSearchButtonItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return FooterViewHolder(binding)
        }
        val binding = AutocompleteSearchResultItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AutocompleteSearchResultViewHolder(binding)
    }

    fun updateResults(
        searchResults: List<SearchAutoCompleteResult>,
        listener: AutoCompleteListener?,
        searchString: String
    ) {
        this.results = searchResults
        this.searchString = searchString
        this.listener = listener
        // A second full refresh, since the results setter already notified once.
        notifyDataSetChanged()
    }
}
