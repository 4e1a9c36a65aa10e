/*
 * Holder that only exposes a posts search section binding so its views can be filled directly.
 */
package com.talribex.community.search

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.PostsSearchSectionViewHolderBinding

class SearchBindingViewHolder(
    val binding: PostsSearchSectionViewHolderBinding
) :
    RecyclerView.ViewHolder(binding.root)
