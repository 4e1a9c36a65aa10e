/*
 * Shows a header row followed by one row per rule. Position 0 is always the header, and every
 * later position maps to a rule index through toDataPosition, which subtracts one. An empty rules
 * list shows nothing, not even the header. Each rule row is rounded only on the outer edges of the
 * rule block, and a click on it reports the rule id to the listener.
 */
package com.talribex.community.communityDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoRuleHeaderBinding
import app.ui.binding2.SubdomoRuleViewHolderBinding
import com.talribex.community.report.ReportPickerFragment.OutlineSide
import com.talribex.community.service.model.SubdomoRuleOut

class SubdomoRulesAdapter(
    private val listener: SubdomoRulesListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_RULE = 0
    }

    /**
     * setData also tells RecyclerView to redraw; assigning this property directly does not.
     */
    var rules: List<SubdomoRuleOut> = emptyList()

    override fun getItemCount(): Int {
        // With three rules the count is 4, the header plus rows 1 to 3. With no rules it is 0, so
        // the header is not shown either.
        return if (rules.isEmpty()) {
            0
        } else {
            1 + rules.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_HEADER
        }
        return VIEW_TYPE_RULE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The as? cast skips binding instead of throwing if a holder of another type arrives.
            VIEW_TYPE_HEADER -> (holder as? AddButtonViewHolder)?.bind(listener)
            else -> {
                val dataPosition = position.toDataPosition()
                val item = rules.getOrNull(dataPosition) ?: return
                // Comparing the adapter position with itemCount - 1 marks only the final rule row.
                val isLast = position == itemCount - 1
                // With three rules, index 0 gets TOP, index 2 gets BOTTOM and index 1 gets null,
                // which leaves square corners. A single rule gets ALL, so both of its ends are
                // rounded.
                val outlineSide = if (dataPosition == 0) {
                    if (dataPosition == rules.size - 1) OutlineSide.ALL else OutlineSide.TOP
                } else {
                    if (dataPosition == rules.size - 1) OutlineSide.BOTTOM else null
                }
                (holder as? SubdomoRuleItemViewHolder)?.let {
                    it.bind(item, outlineSide, isLast)
                    // The listener is set again on each bind, so a recycled row reports the id of
                    // the rule it shows now.
                    it.itemView.setOnClickListener {
                        listener.onRuleClick(item.id)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_HEADER -> AddButtonViewHolder(
            SubdomoRuleHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

        else -> {
            SubdomoRuleItemViewHolder(
                SubdomoRuleViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    private fun Int.toDataPosition(): Int {
        return this - 1
    }

    fun setData(rules: List<SubdomoRuleOut>) {
        this.rules = rules
        notifyDataSetChanged()
    }

    interface SubdomoRulesListener {
        fun onRuleClick(ruleId: String)
        fun onExpandClick()
        fun onCollapseClick()
    }
}
