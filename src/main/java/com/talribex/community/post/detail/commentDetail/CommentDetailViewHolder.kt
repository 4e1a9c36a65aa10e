/*
 * Binds the header row above a comment's detail list: a debounced button that opens the original
 * post, and a sort control made of an icon, label and arrow that all report taps to one callback.
 * Each bind call re-registers every listener and refreshes the button's visibility and the sort
 * display from its arguments.
 */
package com.talribex.community.post.detail.commentDetail

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CommentDetailOriginPostHeaderItemBinding
import com.talribex.community.popMenu.PostSortType
import sh.tyy.tycore.common.setDebouncedClickListener

@StabilityInferred(parameters = 0)
class CommentDetailViewHolder(
    private val binding: CommentDetailOriginPostHeaderItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        showOriginPost: Boolean,
        onClickOriginPost: () -> Unit,
        sortType: PostSortType,
        onClickButton: (View) -> Unit,
    ) {
        binding.originPostButton.setDebouncedClickListener {
            onClickOriginPost.invoke()
        }
        // All three sort-control views pass the image view, so the callback gets the same anchor
        // view whichever one was tapped.
        binding.imageView.setOnClickListener {
            onClickButton.invoke(binding.imageView)
        }
        binding.textView.setOnClickListener {
            onClickButton.invoke(binding.imageView)
        }
        binding.collapsedArrowImageView.setOnClickListener {
            onClickButton.invoke(binding.imageView)
        }
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // origin post is hidden.
        binding.originPostButton.visibility = if (showOriginPost) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // 更新排序图标和文本
        binding.imageView.setImageDrawable(sortType.getIcon(itemView.context))
        binding.textView.text = sortType.getLabel(itemView.context)
    }
}
