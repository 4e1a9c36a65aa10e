/*
 * Shows one tag chip with rounded corners. When selected, it uses a fixed position background and
 * the tag's own text colour. When not selected, it uses a separator background and the primary
 * text colour.
 */
package com.talribex.community.communityDetail

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SortTypeTagViewHolderBinding
import com.talribex.community.R
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class SubdomoTagViewHolder(
    val binding: SortTypeTagViewHolderBinding
): RecyclerView.ViewHolder(
    binding.root
) {
    init {
        // The 8dp rounded clip is set once per holder, not on every bind, since it does not depend
        // on the tag.
        binding.root.clipToRoundedOutline(DimensionUtils.dp(8))
    }

    fun bind(name: String?, color: SubdomoTagColor?, selected: Boolean) {
        binding.textView.text = name
        if (selected) {
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.subdomo_tag_position_item_bg
                )
            )
            // A null tag colour falls back to BLACK's position text colour, so a selected chip
            // always gets a text colour.
            if (color != null) {
                binding.textView.setTextColor(
                    ContextCompat.getColor(itemView.context, color.positionTextColorRes)
                )
            } else {
                binding.textView.setTextColor(
                    ContextCompat.getColor(itemView.context, SubdomoTagColor.BLACK.positionTextColorRes)
                )
            }
        } else {
            // This branch resets both the background and the text colour, so a reused chip that
            // was selected before does not keep that look.
            binding.root.background = ContextCompat.getDrawable(itemView.context, R.drawable.common_separator_view_bg_radius_8)
            binding.textView.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.domo_primary_text_color)
            )
        }
    }
}
