/*
 * Binds a section header's text and switches it between two styles. One is a card with rounded top
 * corners and a 24dp top margin. The other is plain, with an 8dp margin.
 */
package com.talribex.community.community

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoSectionItemBinding
import platform.DimensionUtils

class SubdomoSectionViewHolder(val binding: SubdomoSectionItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Holders are recycled, so both branches set clipToOutline and margins; this way no style from
     * an earlier bind carries over.
     */
    fun bind(text: String, rounded: Boolean) {
        binding.textView.text = text
        if (rounded) {
            val radius = DimensionUtils.dpToPx(16)
            binding.textView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The rect extends radius pixels below the view, so the bottom corners fall
                    // outside the clip and only the top two look rounded. Example: a 100px view
                    // with a 32px radius gets a rect 132px tall.
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height + radius,
                        radius.toFloat(),
                    )
                }
            }
            binding.textView.clipToOutline = true
            val marginLayoutParams = binding.textView.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(0, DimensionUtils.dpToPx(24), 0, 0)
            // Assigning layoutParams again requests a layout, so the new margin takes effect.
            binding.textView.layoutParams = marginLayoutParams
        } else {
            // The outline provider from a rounded bind may remain, but with clipping off it has no
            // visible effect.
            binding.textView.clipToOutline = false
            val marginLayoutParams = binding.textView.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(0, DimensionUtils.dpToPx(8), 0, 0)
            binding.textView.layoutParams = marginLayoutParams
        }
    }
}
