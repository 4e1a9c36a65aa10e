/*
 * Fills one rule row from a SubdomoRuleOut: title, a description that collapses when empty, a
 * separator hidden on the last row, and optional rounded clipping. SubdomoRulesAdapter chooses the
 * outline side and whether the row is last, so this holder only applies those choices.
 */
package com.talribex.community.communityDetail

import android.view.View
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoRuleViewHolderBinding
import com.talribex.community.report.ReportPickerFragment.OutlineSide
import com.talribex.community.service.model.SubdomoRuleOut
import platform.DimensionUtils

class SubdomoRuleItemViewHolder(val binding: SubdomoRuleViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(rule: SubdomoRuleOut, outlineSide: OutlineSide?, isLast: Boolean) {
        binding.titleTextView.text = rule.title
        binding.subtitleTextView.text = rule.description
        // isInvisible keeps the separator's space in the layout, so the last row is not shorter
        // than the others.
        binding.separatorView.isInvisible = isLast

        // 如果副标题为空则隐藏副标题TextView
        if (rule.description.isEmpty()) {
            binding.subtitleTextView.visibility = View.GONE
        } else {
            binding.subtitleTextView.visibility = View.VISIBLE
        }

        // 设置圆角效果
        if (outlineSide != null) {
            // The 16dp radius is converted to pixels before the outline is built.
            val cornerRadiusPx = DimensionUtils.dp(16)
            itemView.outlineProvider = outlineSide.createOutline(cornerRadiusPx)
            itemView.clipToOutline = true
        } else {
            // Holders are recycled, so clipping must be turned off here; otherwise a middle row
            // reused from a top or bottom row would keep its rounded corners.
            itemView.clipToOutline = false
        }
    }
}
