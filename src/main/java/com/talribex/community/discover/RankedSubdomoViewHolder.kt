/*
 * Binds one ranked row: a position number beside a subdomo item view, shrinking the number's text
 * once it grows long.
 */
package com.talribex.community.discover

import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.service.model.Subdomo
import app.ui.binding2.DiscoverSubdomoTopicItemViewHolderBinding

class RankedSubdomoViewHolder(val binding: DiscoverSubdomoTopicItemViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        subdomo: Subdomo,
        position: Int,
        listener: DiscoverSubdomoItemView.SubdomoActionListener?
    ) {
        binding.numberTextView.text = position.toString()
        binding.discoverSubdomoItemView.bind(subdomo, listener)

        // Three or more characters, such as 100, get 14sp, while 99 keeps 20sp; a negative value
        // like -10 also counts three characters.
        val textSize = if (position.toString().count() >= 3) 14f else 20f
        binding.numberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }
}
