/*
 * Holds one subdomo row's binding; bind passes the subdomo and the optional listener to the root
 * view's own bind method.
 */
package com.talribex.community.discover

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverSubdomoTopicDetailItemViewHolderBinding
import com.talribex.community.service.model.Subdomo

class SubdomoViewHolder(private val binding: DiscoverSubdomoTopicDetailItemViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(listener: DiscoverSubdomoItemView.SubdomoActionListener?, subdomo: Subdomo) {
        binding.root.bind(subdomo, listener)
    }
}
