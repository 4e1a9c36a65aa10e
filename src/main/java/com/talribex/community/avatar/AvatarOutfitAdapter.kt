/*
 * Shows a list of recommended outfits as rounded image cards. ListAdapter diffs each submitted
 * list with the callback at the bottom, matching items by id and redrawing those whose contents
 * differ; each bind loads the item's image with Glide and wires a click that reports the outfit id
 * to the listener set through setOutfitClickListener.
 */
package com.talribex.community.avatar

import android.view.LayoutInflater
import android.view.ViewGroup
import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AvatarCardItemViewHolderBinding
import com.bumptech.glide.Glide
import com.talribex.community.service.model.AvatarOutfitOut
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class AvatarOutfitAdapter : ListAdapter<AvatarOutfitOut, AvatarOutfitAdapter.AvatarOutfitViewHolder>(AvatarOutfitDiffCallback()) {
    private var outfitClickListener: AvatarRecommendOutfitsView.OnOutfitSelectedListener? = null

    override fun onBindViewHolder(
        holder: AvatarOutfitViewHolder,
        position: Int
    ) {
        val avatarOutfitOut = getItem(position)
        holder.loadImage(avatarOutfitOut.imageURL)
        // The listener field is read when the click happens, not at bind time, so a listener set
        // or cleared later applies to rows already bound; with none set, clicks do nothing.
        holder.itemView.setOnClickListener {
            outfitClickListener?.onOutfitSelected(avatarOutfitOut.id)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AvatarOutfitViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AvatarCardItemViewHolderBinding.inflate(inflater, parent, false)
        return AvatarOutfitViewHolder(binding)
    }

    fun setOutfitClickListener(listener: AvatarRecommendOutfitsView.OnOutfitSelectedListener?) {
        outfitClickListener = listener
    }

    inner class AvatarOutfitViewHolder(val binding: AvatarCardItemViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Rounded once per holder at creation with a 16 dp radius, rather than again on each
            // bind.
            binding.imageView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        }

        fun loadImage(uri: Uri) {
            // Glide ties the request to the item view's lifecycle, and loading into the same
            // ImageView replaces the earlier request when the holder is rebound.
            Glide.with(itemView)
                .load(uri)
                .into(binding.imageView)
        }
    }

    private class AvatarOutfitDiffCallback : DiffUtil.ItemCallback<AvatarOutfitOut>() {
        override fun areItemsTheSame(
            oldItem: AvatarOutfitOut,
            newItem: AvatarOutfitOut
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: AvatarOutfitOut,
            newItem: AvatarOutfitOut
        ): Boolean {
            return oldItem == newItem
        }
    }
}
