/*
 * Binds a collapsible section header: it shows the title, reports taps with the section index,
 * rotates the arrow over 200 ms to 0° when expanded or -90° when collapsed, and shows the
 * separator only while the section is collapsed.
 */
package com.talribex.community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoTabSubdomosSectionViewHolderBinding
import sh.tyy.tycore.common.setDebouncedClickListener

class SectionHeaderViewHolder(val binding: SubdomoTabSubdomosSectionViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(text: String, expanded: Boolean, index: Int, onClickSection: (Int) -> Unit) {
        binding.titleTextView.text = text
        itemView.setDebouncedClickListener {
            onClickSection(index)
        }
        if (expanded) {
            binding.expandStateImageView.animate().rotation(0f).setDuration(200).start()
            binding.separatorView.visibility = View.GONE
        } else {
            binding.expandStateImageView.animate().rotation(-90f).setDuration(200).start()
            binding.separatorView.visibility = View.VISIBLE
        }
    }
}
