/*
 * Shows one subdomo row. It loads the icon through Glide into a rounded image view and sets the
 * name with a prefix added by withDPrefix.
 */
package com.talribex.community.createPost

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.common.withDPrefix
import com.talribex.community.loadSubdomoIcon
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import app.ui.binding2.RecentCreatePostSubdomoViewHolderBinding

class SubdomoViewHolder(
    val binding: RecentCreatePostSubdomoViewHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Clipping is applied once, when the holder is created, so rebinding a recycled holder
        // only swaps the image and the text.
        binding.subdomoIconImageView.clipToRoundedOutline(DimensionUtils.dp(12))
    }

    fun bind(icon: Uri, name: String) {
        val requestManager = Glide.with(itemView.context)
        val loader = requestManager.loadSubdomoIcon(icon)
        loader.into(binding.subdomoIconImageView)

        binding.subdomoNameTextView.text = name.withDPrefix()
    }
}
