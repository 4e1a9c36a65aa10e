/*
 * Wraps the inflated about-header layout as a RecyclerView holder; setTitle writes a given string
 * into its text view, replacing any earlier title on reuse.
 */
package com.talribex.community.communityDetail

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CommunityAboutHeaderViewHolderBinding

@StabilityInferred(parameters = 0)
class TitleViewHolder(private val binding: CommunityAboutHeaderViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setTitle(title: String) {
        binding.textView.text = title
    }

}
