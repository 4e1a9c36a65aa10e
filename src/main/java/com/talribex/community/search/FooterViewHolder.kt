/*
 * Footer row of the autocomplete list that shows the typed query inside a formatted search-all
 * label; the adapter binds the text and attaches the click handler.
 */
package com.talribex.community.search

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AutocompleteSearchButtonItemBinding
import com.talribex.community.R

class FooterViewHolder(
    val binding: AutocompleteSearchButtonItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindSearchText(searchString: String) {
        binding.searchTextView.text = itemView.context.getString(
            R.string.domo_autocomplete_search_button_text,
            searchString
        )
    }
}
