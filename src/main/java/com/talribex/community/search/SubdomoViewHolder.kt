/*
 * Binds one community card in search results. It loads the banner, falling back to a default
 * drawable, then the icon, name, member count, member text and description, and styles the join
 * button by the joined flag. Taps on the card and on the button report the community id to an
 * optional listener. The description gets a one-shot layout listener: if the line count differs
 * from the lines its height fits, it is cut to at most two lines and ellipsized.
 */
package com.talribex.community.search

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.communityDetail.CommunityActionButton
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.Subdomo
import com.talribex.community.service.model.memberDescription
import com.talribex.community.service.model.smallIconURL
import app.ui.binding2.SubdomosCollectionSearchItemBinding
import sh.tyy.tycore.common.setDebouncedClickListener

internal class SubdomoViewHolder(
    val binding: SubdomosCollectionSearchItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Clips the card's children to the root's outline, so the content follows the background's
        // shape.
        binding.root.clipToOutline = true
    }

    fun bind(subdomo: Subdomo, listener: SubdomoAdapter.SubdomoListener?) {
        val context = itemView.context
        context ?: return

        val bannerUri = subdomo.bannerImage?.url
        // request is null only when there is no banner or its url is null. In that case the
        // default background drawable is shown.
        val request = if (subdomo.bannerImage != null && bannerUri != null) {
            Glide.with(context).load(bannerUri).into(binding.bannerImageView)
        } else null
        if (request == null) {
            binding.bannerImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.subdomo_default_detail_background
                )
            )
        }

        itemView.setDebouncedClickListener {
            listener?.onSubdomoClick(subdomo.id)
        }

        binding.joinActionButton.setOnClickListener {
            // The action comes from the joined flag captured at bind time. The row must be rebound
            // after the state changes, or the next tap repeats the old action.
            listener?.onJoinAction(subdomo.id, if (subdomo.joined) JoinAction.LEAVE else JoinAction.JOIN)
        }


        Glide.with(context)
            .loadSubdomoIcon(subdomo.smallIconURL())
            .into(binding.iconImageView)


        binding.subdomoNameTextView.text = subdomo.name
        binding.memberCountTextView.text = subdomo.memberCount.toString()
        binding.membersTextView.text = subdomo.memberDescription(context)
        binding.descriptionTextView.text = subdomo.description

        // A new listener is added on every bind and removes itself after its first callback, so
        // the check runs once per layout pass that follows the bind.
        binding.descriptionTextView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // remove the layout listener as soon as the layout changes once
                binding.descriptionTextView.removeOnLayoutChangeListener(this)

                // A zero line height would divide by zero, so linesCanDisplay falls back to 0.
                val lineHeight = binding.descriptionTextView.lineHeight

                // Example: a height of 90px with a 30px line height fits 3 lines. A 5-line text
                // differs, so it is set to min(2, 3) = 2 lines with an end ellipsis. A height that
                // fits only 1 line gives setLines(1).
                val linesCanDisplay = if (lineHeight > 0) {
                    binding.descriptionTextView.height / lineHeight
                } else {
                    0
                }

                val total = binding.descriptionTextView.lineCount

                // when the text's line count differs from what the measured height shows,
                // cap it at two lines and ellipsize the end
                if (total != linesCanDisplay) {
                    binding.descriptionTextView.setLines(minOf(2, linesCanDisplay))
                    binding.descriptionTextView.ellipsize = TextUtils.TruncateAt.END
                    // Reassigns the text after changing the line count and ellipsize so it is laid
                    // out again under the new settings.
                    binding.descriptionTextView.text = subdomo.description
                }
            }
        })
        // Joined shows a label with no icon in the grey search style. Otherwise the join label is
        // shown with its icon in the normal style.
        if (subdomo.joined) {
            binding.joinActionButton.setContent(
                context.getString(R.string.joined),
                null,
                CommunityActionButton.ButtonStyle.SEARCH_GREY
            )
        } else {
            binding.joinActionButton.setContent(
                context.getString(R.string.join),
                ContextCompat.getDrawable(context, R.drawable.search_join_button_icon),
                CommunityActionButton.ButtonStyle.SEARCH_NORMAL
            )
        }

    }

}
