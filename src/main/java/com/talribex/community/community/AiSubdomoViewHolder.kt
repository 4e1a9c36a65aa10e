/*
 * Row holder that titles a shared subdomo group view with the AI label once, at creation. Each
 * bind then hands the list and the selection listener to that group view.
 */
package com.talribex.community.community

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.PostToSubdomoGroupItemBinding
import com.talribex.community.R
import com.talribex.community.service.model.UserSubdomo

class AiSubdomoViewHolder(val binding: PostToSubdomoGroupItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.title = itemView.context.getString(R.string.ai_subdomo)
    }

    fun bind(subdomos: List<UserSubdomo>, listener: SubdomoSelectionListener) {
        binding.root.setData(subdomos, listener)
    }
}
