/*
 * Binds one subdomo row: its icon, prefixed name, optional member-count subtitle, separator and
 * starred state. Taps on the row go to callback.onMessage with the subdomo id. Taps on the star go
 * to onClickFavorite with the favorite flag as it was when the row was bound. The holder changes
 * no state itself, so the star image only updates when the row is bound again.
 */
package com.talribex.community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.common.withDPrefix
import com.talribex.community.service.model.UserSubdomo
import com.talribex.community.service.model.memberDescription
import com.talribex.community.service.model.smallIconURL
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.SubdomoTabViewHolderBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class SubdomoViewHolder(val binding: SubdomoTabViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        // The rounding is applied once per holder in init rather than on every bind, since the
        // view is reused across rows.
        binding.iconImageView.clipToRoundedOutline(DimensionUtils.dp(8))
    }

    fun bind(subdomo: UserSubdomo, callback: RecyclerSectionAdapter.Callback?, showSeparator: Boolean, showSubtitle: Boolean, onClickFavorite: (Boolean) -> Unit) {
        Glide.with(itemView.context).load(subdomo.smallIconURL()).into(binding.iconImageView)
        binding.titleTextView.text = subdomo.name.withDPrefix()
        if (showSubtitle) {
            binding.subtitleTextView.visibility = View.VISIBLE
            // With 12 members the subtitle is "12 " followed by the text from memberDescription.
            binding.subtitleTextView.text = subdomo.memberCount.toString() + " " + subdomo.memberDescription(itemView.context)
        } else {
            binding.subtitleTextView.visibility = View.GONE
        }
        // INVISIBLE keeps the separator's space, so rows stay the same height whether or not it
        // shows.
        binding.separatorView.visibility = if (showSeparator) View.VISIBLE else View.INVISIBLE
        itemView.setDebouncedClickListener {
            callback?.onMessage(subdomo.id)
        }
        if (subdomo.favorite) {
            binding.starredStateImageView.setImageResource(R.drawable.subdomo_starred)
        } else {
            binding.starredStateImageView.setImageResource(R.drawable.subdomo_unstarred)
        }
        binding.starredStateImageView.setOnClickListener {
            onClickFavorite(subdomo.favorite)
        }
    }
}
