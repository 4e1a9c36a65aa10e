/*
 * Shows one post as a grid cell: the first image loaded with Glide, an image-count badge, a
 * private icon, and right padding that depends on the cell's column.
 */
package com.talribex.community.media

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.UserPostsMediaImageViewHolderBinding
import com.bumptech.glide.Glide
import com.talribex.community.loadWithDefaultIcon
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.timelineUri
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class TimelinePostViewHolder(val binding: UserPostsMediaImageViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // Rounding is applied once, when the holder is created, since the same badge view is
        // reused across binds.
        binding.imagesCountTextView.clipToRoundedOutline(radius = DimensionUtils.dp(16))
    }

    fun bind(post: PostTimeline) {
        val context = itemView.context

        Glide.with(context)
            .loadWithDefaultIcon(post.images?.firstOrNull()?.url?.timelineUri)
            .into(binding.imageView)

        // The badge appears only for two or more images; INVISIBLE keeps its layout space when it
        // is hidden.
        if ((post.images?.size ?: 0) > 1) {
            binding.imagesCountTextView.visibility = View.VISIBLE
            binding.imagesCountTextView.text =
                (post.images?.size ?: 0).toString()
        } else {
            binding.imagesCountTextView.visibility = View.INVISIBLE
        }

        // The icon shows only for ONLY_MYSELF posts; GONE removes it from the layout for all other
        // posts.
        if (post.visibility == PostVisibility.ONLY_MYSELF) {
            binding.privateIconImageView.visibility = View.VISIBLE
        } else {
            binding.privateIconImageView.visibility = View.GONE
        }

        // Position 0 is skipped; that position is the header while it shows. A cell bound at
        // position 0 keeps whatever padding an earlier bind left.
        if (absoluteAdapterPosition > 0) {
            // Column is (position - 1) % 3. For example, position 3 gives column 2, the last cell
            // in its row, so it gets no right gap.
            if ((absoluteAdapterPosition - 1) % 3 != 2) {
                // 第 1 和第 2 个需要右侧具有 margin
                binding.imageContainer.setPadding(0, 0, DimensionUtils.dp(1), 0)
            } else {
                binding.imageContainer.setPadding(0, 0, 0, 0)
            }
        }
    }
}
