/*
 * Draws one bucket row: a rounded cover thumbnail, the bucket name, the image count in
 * parentheses, and a selection mark. The click callback only receives the row's adapter position
 * and leaves the bucket lookup to the caller.
 */
package com.talribex.photopicker

import android.annotation.SuppressLint
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.BucketItemBinding
import com.talribex.photopicker.model.GeneralBucket

class BucketViewHolder(
    private val binding: BucketItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        val radius = itemView.context.resources.getDimensionPixelSize(R.dimen.bucket_picker_item_corner_radius)
        binding.bucketImageView.outlineProvider = BucketOutlineProvider(radius)
        // The outline provider alone does not crop the thumbnail; clipToOutline applies the
        // rounded rectangle.
        binding.bucketImageView.clipToOutline = true
    }

    @SuppressLint("SetTextI18n")
    fun bind(bucket: GeneralBucket, selected: Boolean, onClick: (Int) -> Unit) {
        bucket.coverImage?.contentUri?.let { contentUri ->
            PhotoPicker.getInstance().imageLoader?.loadThumbnail(contentUri, binding.bucketImageView)
        } ?: run {
            // When there is no cover URI or no image loader, the image is cleared so that a
            // recycled row does not keep the previous bucket's thumbnail.
            binding.bucketImageView.setImageDrawable(null)
        }
        binding.bucketNameTextView.text = bucket.bucketName
        // For example, an imageCount of 42 shows as "(42)".
        binding.bucketImageCountTextView.text = "(${bucket.imageCount})"
        binding.selectedView.visibility = if (selected) View.VISIBLE else View.INVISIBLE

        itemView.setOnClickListener {
            // The position is read when the row is clicked, not when it is bound, so it stays
            // correct after rows move.
            onClick.invoke(bindingAdapterPosition)
        }
    }

    internal class BucketOutlineProvider(
        private val radius: Int
    ) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }

}
