/*
 * Holds one share-option row. bind sets its text and icon, and a null drawable leaves the image
 * view empty.
 */
package com.talribex.community.share

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ShareOptionViewHolderBinding

class ShareViewHolder(val binding: ShareOptionViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String, drawable: Drawable?) {
        binding.textView.text = title
        binding.imageView.setImageDrawable(drawable)
    }

}
