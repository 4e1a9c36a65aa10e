/*
 * Renders one autocomplete row for either a subdomo or a user result, reshaping the shared icon
 * and info views to suit each kind. bind switches on the result type. Subdomo rows get a small
 * rounded icon, a member description and the member count. User rows get a larger, unclipped
 * avatar, the mo label and its count. Because RecyclerView reuses holders across both kinds, each
 * branch sets the size, margins and clipping it depends on rather than relying on layout defaults.
 */
package com.talribex.community.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AutocompleteSearchResultItemBinding
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.loadUserAvatar
import com.talribex.community.service.model.SearchAutoCompleteResult
import com.talribex.community.service.model.SearchItemType
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class AutocompleteSearchResultViewHolder(
    val binding: AutocompleteSearchResultItemBinding
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * isLast controls only the separator; the adapter passes true for the final result row.
     */
    fun bind(searchResult: SearchAutoCompleteResult, isLast: Boolean = false) {
        when (searchResult.type) {
            SearchItemType.SUBDOMO -> {
                // Sizes are set in px converted from dp, so a 36 dp icon becomes 108 px on a 3x
                // density screen.
                binding.iconView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = DimensionUtils.dpToPx(ICON_SMALL_DP)
                    width = DimensionUtils.dpToPx(ICON_SMALL_DP)
                    setMargins(DimensionUtils.dpToPx(16), 0, 0, 0)
                }
                // Rounds the icon corners at 8 dp, which turns outline clipping on for this view.
                binding.iconView.clipToRoundedOutline(DimensionUtils.dpToPx(8))
                val requestManager = Glide.with(itemView.context)
                requestManager.loadSubdomoIcon(searchResult.icon).into(binding.iconView)
                binding.flatTextView.text = searchResult.memberDescription(itemView.context)
                binding.countTextView.text = searchResult.members.toString()
                binding.nameTextView.text = searchResult.name.withDPrefix()
                binding.infoContainerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(DimensionUtils.dpToPx(8), 0, DimensionUtils.dpToPx(16), 0)
                }
            }

            SearchItemType.USER -> {
                binding.iconView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = DimensionUtils.dpToPx(ICON_LARGE_DP)
                    width = DimensionUtils.dpToPx(ICON_LARGE_DP)
                    setMargins(DimensionUtils.dpToPx(8), 0, 0, 0)
                }
                // Turns clipping off again so a holder that last showed a subdomo does not keep
                // rounded corners on a user avatar.
                binding.iconView.clipToOutline = false
                val requestManager = Glide.with(itemView.context)
                requestManager.loadUserAvatar(searchResult.avatarIcon).into(binding.iconView)
                binding.flatTextView.text = itemView.context.getString(R.string.mo)
                binding.countTextView.text = searchResult.mo.toString()
                binding.nameTextView.text = searchResult.name.withUPrefix()
                binding.infoContainerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // The zero left margin relies on the icon's own 8 dp start margin for spacing.
                    setMargins(0, 0, DimensionUtils.dpToPx(16), 0)
                }
            }

            else -> {
            }
        }
        // Runs for every type, so the separator is reset even when neither branch matched.
        binding.separatorView.visibility = if (isLast) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * dp values, converted to px at bind time by DimensionUtils.dpToPx.
         */
        private const val ICON_SMALL_DP = 36
        private const val ICON_LARGE_DP = 52
    }
}
