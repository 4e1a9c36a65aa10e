/*
 * Binds one blacklist entry to a RecyclerView row. A tap on the row goes to the listener's
 * onItemClicked through a debounced listener, and a tap on the move-out button goes to
 * onDeleteRequested. The entry's type decides whether the name goes through withDPrefix or
 * withUPrefix, and which image view shows the loaded icon. The holder does not keep the listener;
 * it is supplied again at each bind.
 */
package com.talribex.community.blackList

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.loadUserAvatar
import com.talribex.community.service.model.BlackListItem
import com.talribex.community.service.model.BlackListTargetType
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.DomoBlackListViewHolderBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class BlackListViewHolder(val binding: DomoBlackListViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Rounded clipping is set once per holder, not on every bind, so it persists while the views
     * are reused for other rows.
     */
    init {
        binding.moveOutButton.clipToRoundedOutline(DimensionUtils.dpToPx(20))
        binding.subdomoIconImageView.clipToRoundedOutline(DimensionUtils.dpToPx(8))
    }

    private fun notifyItemClicked(listener: BlackListAdapter.BlackListItemListener, blackListItem: BlackListItem, view: View) {
        listener.onDeleteRequested(blackListItem)
    }

    /**
     * Listeners are set again on every bind, so a recycled holder reports the item it now shows.
     */
    fun bind(blackListItem: BlackListItem, listener: BlackListAdapter.BlackListItemListener) {
        binding.moveOutButton.setOnClickListener {
            notifyItemClicked(listener, blackListItem, it)
        }
        itemView.setDebouncedClickListener {
            listener.onItemClicked(blackListItem)
        }
        // For types other than SUBDOMO and USER, the text, visibility and image stay as the
        // previous bind left them.
        when (blackListItem.type) {
            BlackListTargetType.SUBDOMO -> {
                binding.nameText.text = blackListItem.name.withDPrefix()
                // Each branch sets the visibility of both image views because a reused row may
                // have shown the other type.
                binding.userAvatar.visibility = View.GONE
                binding.subdomoIconImageView.visibility = View.VISIBLE
                Glide.with(itemView.context)
                    .loadSubdomoIcon(blackListItem.icon)
                    .into(binding.subdomoIconImageView)
            }

            BlackListTargetType.USER -> {
                binding.nameText.text = blackListItem.name.withUPrefix()
                binding.userAvatar.visibility = View.VISIBLE
                binding.subdomoIconImageView.visibility = View.GONE
                Glide.with(itemView.context)
                    .loadUserAvatar(blackListItem.icon)
                    .into(binding.userAvatar)
            }

            else -> {}
        }
    }
}
