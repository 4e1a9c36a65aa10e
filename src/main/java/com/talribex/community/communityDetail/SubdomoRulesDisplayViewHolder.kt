/*
 * Binds an expandable rule row. The expanded flag sets the arrow's rotation, the description's
 * visibility and the separator's left inset. A rule with an empty description cannot expand: its
 * arrow is hidden and its description stays collapsed whatever expanded says.
 */
package com.talribex.community.communityDetail

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.RulesDisplayViewHolderBinding
import com.talribex.community.service.model.SubdomoRuleOut
import platform.DimensionUtils

class SubdomoRulesDisplayViewHolder(val binding: RulesDisplayViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        rule: SubdomoRuleOut,
        hideSeparator: Boolean,
        expanded: Boolean
    ) {
        binding.ruleTitleTextView.text = rule.title
        binding.ruleDescriptionTextView.text = rule.description

        // The hideSeparator state applies in every branch; the branches below change only the
        // separator's margin.
        binding.separatorView.isInvisible = hideSeparator

        val length = rule.description.length

        if (length == 0) {
            // isInvisible keeps the arrow's space in the layout instead of removing it.
            binding.arrowView.isInvisible = true
            binding.ruleDescriptionTextView.visibility = View.GONE
            // A 16dp start inset is used whenever the description is hidden. Only an expanded row
            // draws its separator at full width.
            binding.separatorView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(DimensionUtils.dp(16), 0, 0, 0)
            }
        } else {
            binding.arrowView.visibility = View.VISIBLE
            if (expanded) {
                // The arrow animates over 200 ms to 90 degrees when the row is expanded and back
                // to 0 when it is collapsed. Rebinding in the same state leaves the arrow where it
                // already is.
                binding.arrowView.animate().rotation(90f).setDuration(200).start()
                binding.ruleDescriptionTextView.isVisible = length > 0
                binding.separatorView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(0, 0, 0, 0)
                }
            } else {
                binding.arrowView.animate().rotation(0f).setDuration(200).start()
                binding.ruleDescriptionTextView.visibility = View.GONE
                binding.separatorView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(DimensionUtils.dp(16), 0, 0, 0)
                }
            }
        }
    }
}
