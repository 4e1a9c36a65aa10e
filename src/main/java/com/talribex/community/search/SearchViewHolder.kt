/*
 * RecyclerView holder that wraps a SubdomoSearchView and adds no behaviour of its own.
 */
package com.talribex.community.search

import androidx.recyclerview.widget.RecyclerView

internal class SearchViewHolder(view: SubdomoSearchView) : RecyclerView.ViewHolder(view)
