/*
 * Binds an AIArtworkPostTag to a RecyclerView row showing its title, and shows a subtitle with a
 * separator only when the tag has one. The row is clipped to rounded corners once, when the holder
 * is built.
 */
package com.talribex.community.createPost.aiArtwork.components

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DomoAiArtworkTitleTagsBinding
import com.talribex.community.service.model.AIArtworkPostTag
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class AIArtworkPostTagViewHolder(
    private val binding: DomoAiArtworkTitleTagsBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.clipToRoundedOutline(DimensionUtils.dpToPx(4))
    }

    fun bindTag(tag: AIArtworkPostTag) {
        binding.titleTextView.text = tag.title
        // Null and empty subtitles are treated alike. The else branch hides both views again, so a
        // recycled row never keeps showing an earlier tag's subtitle.
        if (!tag.subtitle.isNullOrEmpty()) {
            binding.subtitleTextView.text = tag.subtitle
            binding.subtitleTextView.visibility = View.VISIBLE
            binding.separatorView.visibility = View.VISIBLE
        } else {
            binding.subtitleTextView.visibility = View.GONE
            binding.separatorView.visibility = View.GONE
        }
    }
}
