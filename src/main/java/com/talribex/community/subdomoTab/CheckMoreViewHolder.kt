/*
 * Row holder for a check-more button that passes debounced clicks to a callback it is given.
 */
package com.talribex.community.subdomoTab

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoRankCheckMoreButtonBinding
import sh.tyy.tycore.common.setDebouncedClickListener

class CheckMoreViewHolder(val binding: SubdomoRankCheckMoreButtonBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Call this when binding the row; the holder attaches no click handler by itself.
     */
    fun setOnCheckMoreClick(onClickCheckMore: () -> Unit) {
        binding.checkMoreButton.setDebouncedClickListener {
            onClickCheckMore()
        }
    }
}
