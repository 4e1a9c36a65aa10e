/*
 * Wires the header row's two buttons to a SubdomoRulesListener: the add button calls onExpandClick
 * through setDebouncedClickListener, and the edit button calls onCollapseClick through a plain
 * click listener.
 */
package com.talribex.community.communityDetail

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoRuleHeaderBinding
import sh.tyy.tycore.common.setDebouncedClickListener

class AddButtonViewHolder(
    val binding: SubdomoRuleHeaderBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        listener: SubdomoRulesAdapter.SubdomoRulesListener
    ) {
        binding.addButton.setDebouncedClickListener {
            listener.onExpandClick()
        }
        binding.editButton.setOnClickListener {
            listener.onCollapseClick()
        }
    }
}
