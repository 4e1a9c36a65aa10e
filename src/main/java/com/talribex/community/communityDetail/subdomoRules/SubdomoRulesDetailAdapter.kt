/*
 * Shows a list of rules in a RecyclerView and lets the user toggle each rule by tapping its row.
 * Selection is kept as a set of rule ids, separate from the list, so setData replaces the rules
 * without clearing which ids are selected.
 */
package com.talribex.community.communityDetail.subdomoRules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.communityDetail.SubdomoRulesDisplayViewHolder
import com.talribex.community.service.model.SubdomoRuleOut
import app.ui.binding2.RulesDisplayViewHolderBinding

class SubdomoRulesDetailAdapter : RecyclerView.Adapter<SubdomoRulesDisplayViewHolder>() {
    private var rules: List<SubdomoRuleOut> = emptyList()
    private val selectedRuleIds: MutableSet<String> = mutableSetOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubdomoRulesDisplayViewHolder {
        return SubdomoRulesDisplayViewHolder(RulesDisplayViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return rules.size
    }

    override fun onBindViewHolder(holder: SubdomoRulesDisplayViewHolder, position: Int) {
        val rule = rules.getOrNull(position) ?: return
        // The second flag is true only for the final row: with 3 rules, only position 2 gets true.
        holder.bind(rule, position == this.itemCount - 1, selectedRuleIds.contains(rule.id))
        holder.itemView.setOnClickListener {
            toggleRule(rule, it)
        }
    }

    private fun toggleRule(rule: SubdomoRuleOut, view: View) {
        if (selectedRuleIds.contains(rule.id)) {
            selectedRuleIds.remove(rule.id)
        } else {
            selectedRuleIds.add(rule.id)
        }
        // The position is looked up by id rather than taken from the bind, so the row redrawn is
        // wherever that id now sits. An id not in the list still changes the set but redraws
        // nothing.
        val idx = rules.indexOfFirst { it.id == rule.id }
        if (idx < 0) return
        // A non-null payload marks this as a partial change, so the default item animator can
        // reuse the same holder instead of cross-fading.
        notifyItemChanged(idx, Unit)
    }

    fun setData(rules: List<SubdomoRuleOut>) {
        this.rules = rules
        notifyDataSetChanged()
    }
}
