/*
 * Fills a discover section header row with a title, which may be null, and wires its button to the
 * given join-all callback through a debounced click listener.
 */
package com.talribex.community.discover

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverSubdomoSectionViewBinding
import sh.tyy.tycore.common.setDebouncedClickListener

class SectionHeaderViewHolder(private val binding: DiscoverSubdomoSectionViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * 绑定标题与按钮点击事件
     */
    fun bindSection(title: String?, onJoinAll: () -> Unit) {
        binding.apply {
            sectionTitleTextView.text = title
            sectionAllButton.setDebouncedClickListener {
                onJoinAll()
            }
        }
    }
}
