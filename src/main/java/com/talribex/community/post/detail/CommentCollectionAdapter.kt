/*
 * Feeds a RecyclerView with a sort-mode header at adapter position 0, followed by one row per
 * CommentCollection. Callers change the list through setData, appendComments, prependComment,
 * pinComment and removeComment; each one assigns a new list to `comments` and then issues a
 * matching notify call. Data indices are shifted past the header by toAdapterPosition and
 * toDataIndex. Every row forwards its clicks to the single Listener, and setting canModerate or
 * sortMode re-binds the rows that show them.
 */
package com.talribex.community.post.detail

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CommentCollectionItemBinding
import app.ui.binding2.SortTypeViewHolderBinding
import com.talribex.community.R
import com.talribex.community.popMenu.PostSortType
import com.talribex.community.post.ModSortViewHolder
import com.talribex.community.service.model.CommentCollection

class CommentCollectionAdapter(private val listener: Listener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Merges the header, footer and image callbacks into one interface, so a single object can be
     * handed to every comment view holder in bind.
     */
    interface Listener : CommentHeaderView.MoreClickListener, CommentFooterView.FooterActionListener,
        CommentCollectionChildrenView.ImageClickListener {
        fun onCommentImageClicked(originalUri: Uri, resolvedUri: Uri, view: View)
        fun onAvatarClicked(userId: String)
        fun onSortModeClicked(sortMode: PostSortType, view: View)
        fun onReplyClicked(commentId: String)
    }

    companion object {
        private const val viewTypeHeader = 0
        private const val viewTypeItem = 1
    }

    var canModerate: Boolean = false
        set(value) {
            // Every comment row receives canModerate, so a change refreshes everything; an
            // unchanged value skips that.
            if (value == field) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    var sortMode: PostSortType = PostSortType.BEST
        set(value) {
            field = value
            // A non-null payload lets RecyclerView rebind the existing header holder in place
            // instead of cross-fading it.
            notifyItemChanged(0, Unit)
        }


    /**
     * Holds only data rows; the header is not part of this list.
     */
    var comments: List<CommentCollection> = emptyList()

    override fun getItemCount(): Int {
        // The header appears only when there is at least one comment, e.g. 3 comments give 4 rows
        // and 0 comments give 0 rows.
        return comments.size + if (comments.isNotEmpty()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return viewTypeHeader
        }
        return viewTypeItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            viewTypeHeader -> {
                (holder as? ModSortViewHolder)?.apply {
                    val context = holder.itemView.context
                    bind(
                        drawable = sortMode.getIcon(context),
                        label = sortMode.getLabel(context),
                        onClick = {
                            listener.onSortModeClicked(sortMode, it)
                        },
                        hideHotLabelColor = R.color.domo_background,
                        hideLabelIfShow = true,
                    )
                }
            }

            viewTypeItem -> (holder as? CommentCollectionViewHolder)?.bind(
                collection = comments.getOrNull(toDataIndex(position)),
                topSeparatorHidden = position >= itemCount - 1,
                listener = listener,
                canModerate = canModerate,
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeHeader -> {
                val binding = SortTypeViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                ModSortViewHolder(binding)
            }

            viewTypeItem -> {
                val binding = CommentCollectionItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CommentCollectionViewHolder(binding)
            }

            else -> {
                val binding = CommentCollectionItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CommentCollectionViewHolder(binding)
            }
        }
    }

    fun appendComments(commentCollections: List<CommentCollection>) {
        val newData = comments.toMutableList()
        newData.addAll(commentCollections)
        // Taken before `comments` is replaced, this is the adapter position of the first appended
        // row. Example: with 3 comments, appending 2 where one repeats an existing id leaves 4
        // distinct items, so moreItems is 1, row 3 is refreshed and 1 row is inserted at position
        // 4.
        var position = toAdapterPosition(comments.size)
        // The first occurrence of each id is kept, so existing rows keep their place and duplicate
        // ids are dropped.
        val distinctData = newData.distinctBy { it.id }
        val moreItems = distinctData.size - comments.size
        comments = distinctData
        if (moreItems > 0) {
            // The row that was last shows its separator again; the new rows are inserted below it.
            notifyItemChanged(position - 1)
            notifyItemRangeInserted(position, moreItems)
        }
    }

    fun setData(comments: List<CommentCollection>) {
        this.comments = comments
        notifyDataSetChanged()
    }

    fun prependComment(commentCollection: CommentCollection) {

        val newComments = comments.toMutableList().apply {
            add(0, commentCollection)
        }
        this.comments = newComments
        // Adapter position 1, just below the header, which comes in with it when the list was empty.
        if (newComments.size == 1) notifyItemRangeInserted(0, 2) else notifyItemInserted(toAdapterPosition(0))
    }

    /**
     * Clears the sticky flag on the current first comment, then moves the target to the top with
     * the flag set. Example: with [A(sticky), B, C], pinning C refreshes row 1, removes row 3 and
     * inserts at row 1. The isSticky flags are changed on the shared objects themselves, not on
     * copies.
     */
    fun pinComment(targetComment: CommentCollection) {
        val newComments = comments.toMutableList()
        val oldIndex = newComments.indexOf(targetComment)
        // The target is found by equality, so an object that is not in the list does nothing.
        if (oldIndex < 0) {
            return
        }

        val oldStickyComment = newComments.firstOrNull()

        if (oldStickyComment != null) {
            if (oldStickyComment.isSticky) {
                oldStickyComment.isSticky = false
                this.comments = newComments
                notifyItemChanged(toAdapterPosition(0), Unit)
            }
        } else {
            return
        }

        targetComment.isSticky = true
        newComments.removeAll { it.id == targetComment.id }
        this.comments = newComments
        // The remove and insert are reported as two separate steps, so RecyclerView animates a
        // move to the top.
        notifyItemRemoved(toAdapterPosition(oldIndex))

        newComments.add(0, targetComment)
        this.comments = newComments
        notifyItemInserted(toAdapterPosition(0))
    }

    // Adapter position 0 is the sort header, so data indices are shifted by one.
    private fun toDataIndex(adapterPosition: Int): Int {
        return adapterPosition - 1
    }

    /**
     * Public so that callers can map a data index to a row, for example to scroll to it.
     */
    fun toAdapterPosition(dataIndex: Int): Int {
        return dataIndex + 1
    }

    fun removeComment(commentCollectionId: String) {
        val newData = comments.toMutableList()
        val index = newData.indexOfFirst { it.id == commentCollectionId }
        newData.removeAt(index)
        comments = newData
        // Removing the last comment also removes the header, so the whole list is refreshed.
        if (newData.isEmpty()) {
            notifyDataSetChanged()
        } else {
            notifyItemRemoved(toAdapterPosition(index))
        }
    }
}
