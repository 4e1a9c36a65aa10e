/*
 * Fills one subdomo row from a UserSubdomo. It sets the icon through Glide into an image that was
 * rounded once at construction, the name, an optional posting-limit subtitle, a separator and a
 * favorite star. A debounced tap reports the id to the listener.
 */
package com.talribex.community.community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoItemBinding
import com.bumptech.glide.Glide
import com.talribex.community.common.withDPrefix
import com.talribex.community.service.model.PostingLimitType
import com.talribex.community.service.model.UserSubdomo
import com.talribex.community.service.model.smallIconURL
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class SubdomoViewHolder(val binding: SubdomoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.iconImageView.clipToRoundedOutline(DimensionUtils.dpToPx(8))
    }

    fun bind(
        subdomo: UserSubdomo,
        listener: SubdomoSelectionListener?,
        showSeparator: Boolean
    ) {
        Glide.with(itemView.context)
            .load(subdomo.smallIconURL())
            .into(binding.iconImageView)

        binding.titleTextView.text = subdomo.name.withDPrefix()

        // Only MEMBER_ONLY yields a subtitle; any other limit gives an empty string, which hides
        // the line below.
        val subtitle = if (subdomo.postingLimit == PostingLimitType.MEMBER_ONLY) {
            subdomo.postingLimit.localizedName(itemView.context)
        } else {
            ""
        }
        // The note appears only when the user has not joined. Hidden rows have their text cleared,
        // so recycled rows show no stale subtitle.
        if (subtitle.isNotEmpty() && !subdomo.joined) {
            binding.subtitleTextView.text = subtitle
            binding.subtitleTextView.visibility = View.VISIBLE
        } else {
            binding.subtitleTextView.text = null
            binding.subtitleTextView.visibility = View.GONE
        }

        // INVISIBLE rather than GONE keeps the separator's space, so a row's height does not
        // depend on showSeparator.
        binding.separatorView.visibility = if (showSeparator) View.VISIBLE else View.INVISIBLE

        // The click listener is set again on every bind, so it captures the current subdomo; a
        // null listener turns taps into no-ops.
        itemView.setDebouncedClickListener {
            listener?.onSubdomoSelected(subdomo.id)
        }

        binding.starredStateImageView.visibility = if (subdomo.favorite) View.VISIBLE else View.GONE
    }
}
