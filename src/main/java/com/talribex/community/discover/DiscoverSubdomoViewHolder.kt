package com.talribex.community.discover

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.RecyclerSectionAdapter
import com.talribex.community.common.withDPrefix
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.Subdomo
import com.talribex.community.service.model.smallIconURL
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import app.ui.binding2.DiscoverSubdomoItemBinding

internal class DiscoverSubdomoViewHolder(private val binding: DiscoverSubdomoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        // Handle custom margins
        binding.root.apply {
            // Assumes the root already has MarginLayoutParams when the holder is created. The 8 dp
            // side margins are set once here, not on every bind.
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            val padding = DimensionUtils.dp(8)
            lp.setMargins(padding, 0, padding, 0)
            layoutParams = lp
        }
        // clip roundedCorner for Views
        binding.contentContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.iconImageView.clipToRoundedOutline(DimensionUtils.dp(8))
    }

    /**
     * With hideJoinButton set, the join icon is hidden and the content gets 12 dp padding on the
     * top, right and bottom, with none on the left; without it, the icon shows and the padding is
     * 12 dp on every side.
     */
    fun bind(subdomo: Subdomo, joined: Boolean, callback: RecyclerSectionAdapter.Callback?, onJoin: (JoinAction) -> Unit, hideJoinButton: Boolean = false) {
        binding.apply {
            titleTextView.text = subdomo.name.withDPrefix()
            subtitleTextView.text = subdomo.description
            if (hideJoinButton) {
                binding.joinedImageView.isVisible = false
                val padding = DimensionUtils.dp(12)
                binding.contentContainerView.setPadding(0, padding, padding, padding)
            } else {
                // A recycled holder may have been bound hidden: the icon and the layout's 12 dp
                // padding come back.
                joinedImageView.isVisible = true
                DimensionUtils.dp(12).let { contentContainerView.setPadding(it, it, it, it) }
                if (joined) {
                    joinedImageView.setImageResource(R.drawable.discover_joined_subdomo)
                } else {
                    joinedImageView.setImageResource(R.drawable.discover_join_subdomo)
                }
                joinedImageView.setDebouncedClickListener {
                    // joined is the value captured at bind time, so a tap requests the opposite
                    // action. The icon does not change until the row is bound again.
                    onJoin(if (joined) JoinAction.LEAVE else JoinAction.JOIN)
                }
            }
        }
        Glide.with(binding.root.context).load(subdomo.smallIconURL()).into(binding.iconImageView)

        itemView.setDebouncedClickListener {
            // A row tap sends the subdomo id to the callback. A null callback ignores the tap.
            callback?.onMessage(subdomo.id)
        }
    }
}
