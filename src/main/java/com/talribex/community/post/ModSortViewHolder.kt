package com.talribex.community.post

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SortTypeViewHolderBinding

/**
 * The sort row above a post or comment list (sort_type_view_holder): the current sort's icon and
 * label; a tap asks for another sort.
 */
class ModSortViewHolder(private val binding: SortTypeViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * [hideHotLabelColor] paints the row's background; [hideLabelIfShow] hides the moderator's state
     * button, which lists without moderation don't use.
     */
    fun bind(
        drawable: Drawable?,
        label: String,
        onClick: (View) -> Unit,
        @ColorRes hideHotLabelColor: Int? = null,
        hideLabelIfShow: Boolean = false,
    ) {
        binding.imageView.setImageDrawable(drawable)
        binding.textView.text = label
        hideHotLabelColor?.let { binding.root.setBackgroundColor(ContextCompat.getColor(binding.root.context, it)) }
        if (hideLabelIfShow) binding.modStateChangeButton.isVisible = false
        binding.root.setOnClickListener { onClick(it) }
    }
}
