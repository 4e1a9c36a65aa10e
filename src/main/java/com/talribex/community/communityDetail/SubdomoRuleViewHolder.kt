/*
 * Binds one rule row: a selected or unselected icon, the rule title, a tap on the whole row that
 * selects by rule id, and an edit button that reports the same id.
 */
package com.talribex.community.communityDetail

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoRulesManageViewHolderBinding
import com.talribex.community.R
import com.talribex.community.service.model.SubdomoRuleOut
import sh.tyy.tycore.common.setDebouncedClickListener

internal class SubdomoRuleViewHolder(
    val binding: SubdomoRulesManageViewHolderBinding
): RecyclerView.ViewHolder(binding.root) {

    fun bind(
        rule: SubdomoRuleOut,
        selected: Boolean,
        listener: RuleListAdapter.RuleListener
    ) {
            // Both branches set the icon because recycled rows may still show the last rule's
            // state.
            if (selected) {
                binding.selectButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.domo_selected_icon_20))
            } else {
                binding.selectButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.domo_unselected_icon_20))
            }
            // Setting this again on each bind replaces the previous listener, so a reused row
            // reports its new rule's id.
            itemView.setOnClickListener {
                listener.onSelectClick(rule.id)
             }
            binding.editButton.setDebouncedClickListener {
                listener.onEditClick(rule.id)
            }
        binding.ruleTitleText.text = rule.title
    }
}
