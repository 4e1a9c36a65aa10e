/*
 * Binds one row of a user subdomo list. The row shows the subdomo's icon loaded through Glide, its
 * name with withDPrefix applied, a search info line, the description, and an optional separator
 * under the row.
 */
package com.talribex.community.createPost

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.common.withDPrefix
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.service.model.UserSubdomo
import com.talribex.community.service.model.searchSubdomoInfoString
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.DomoSearchSubdomoViewHolderBinding
import platform.DimensionUtils

class UserSubdomoViewHolder(val binding: DomoSearchSubdomoViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        // Rounded clipping at an 8 dp radius, converted to pixels, is set once per view, so
        // rebinding never repeats it.
        binding.subdomoIconImageView.clipToRoundedOutline(DimensionUtils.dpToPx(8))
    }

    fun bind(subdomo: UserSubdomo, showSeparator: Boolean) {
        Glide.with(itemView.context).loadSubdomoIcon(subdomo.originIcon)
            .into(binding.subdomoIconImageView)
        binding.subdomoNameTextView.text = subdomo.name.withDPrefix()
        binding.subdomoSearchInfoTextView.text =
            subdomo.searchSubdomoInfoString(itemView.context)
        binding.subdomoDescriptionTextView.text = subdomo.description
        // INVISIBLE rather than GONE keeps the separator's space, so rows keep the same height
        // with or without it.
        binding.separatorView.visibility = if (showSeparator) View.VISIBLE else View.INVISIBLE
    }
}
