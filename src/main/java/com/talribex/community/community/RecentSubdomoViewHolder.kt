/*
 * Same as the AI group holder, but titled with the recently-created label. Each bind passes the
 * subdomo list and the selection listener straight to the group view.
 */
package com.talribex.community.community

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.PostToSubdomoGroupItemBinding
import com.talribex.community.R
import com.talribex.community.service.model.UserSubdomo

class RecentSubdomoViewHolder(val binding: PostToSubdomoGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.title = itemView.context.getString(R.string.recent_create_subdomo)
    }

    fun bind(subdomos: List<UserSubdomo>, listener: SubdomoSelectionListener) {
        binding.root.setData(subdomos, listener)
    }
}
