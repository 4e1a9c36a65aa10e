/*
 * Feeds a RecyclerView with a header row at position 0 followed by one row per comment, so each
 * row position is the data index plus one. The header row only exists while there is at least one
 * comment. The display flags (showHeader, highlightCommentId, showModerate) rebind every row, but
 * only when their value actually changes. The comments setter always triggers a full refresh.
 * prependComment and removeComment instead write the backing list directly and send row-level
 * notifications. The same listener is handed to both the header holder and every item holder.
 */
package com.talribex.community.post.detail.commentDetail

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CommentDetailListItemViewBinding
import app.ui.binding2.CommentDetailOriginPostHeaderItemBinding
import com.talribex.community.popMenu.PostSortType
import com.talribex.community.post.detail.CommentFooterView
import com.talribex.community.post.detail.CommentHeaderView
import com.talribex.community.service.model.Comment

class CommentDetailListAdapter(
    private val listener: CommentDetailListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids: getItemViewType returns TYPE_HEADER for row 0 and TYPE_ITEM for every other
     * row.
     */
    companion object {
        // header 类型
        const val TYPE_HEADER = 0

        const val TYPE_ITEM = 1
    }

    /**
     * 是否显示头
     */
    var showHeader: Boolean = false
        set(value) {
            // Equal values return early so that they don't cause a full rebind; the value is only
            // forwarded to the header holder in onBindViewHolder.
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    /**
     * 高亮的 评论Id
     */
    var highlightCommentId: String? = null
        set(value) {
            // Forwarded to each item holder, which leaves out the reply prefix when a comment's
            // replyCommentId equals this id.
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    /**
     * Forwarded to the header and footer views inside each comment row; a changed value rebinds
     * all rows.
     */
    var showModerate: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            notifyDataSetChanged()
        }

    /**
     * Backing store read through comments; prependComment and removeComment assign it directly to
     * bypass the setter's full refresh.
     */
    private var commentList: List<Comment> = emptyList()

    var comments: List<Comment>
        get() = commentList
        set(value) {
            commentList = value
            // 直接全局更新
            notifyDataSetChanged()
        }

    // 排序方式
    var sortOrder: PostSortType = PostSortType.BEST
        set(value) {
            // Unlike the other flags there is no equality check here, so every assignment rebinds
            // row 0 with a Unit payload, even when the value is unchanged.
            field = value
            // 更新排序标签
            notifyItemChanged(0, Unit)
        }

    /**
     * The new comments are appended after the old ones, then duplicates are dropped by id, keeping
     * the first occurrence so an already shown comment keeps its place. Assigning comments
     * refreshes everything through the setter. Example: with 3 old comments, startPosition is 4
     * and the range notification starts at row 3.
     */
    fun appendComments(newComments: List<Comment>) {
        // 仅追加新增的数据
        val currentList = comments.toMutableList()
        val startPosition = toPosition(comments.size)
        currentList.addAll(newComments)
        val uniqueComments = currentList.distinctBy { it.id }
        comments = uniqueComments
        notifyItemRangeChanged(startPosition - 1, newComments.size)
    }

    fun setData(newComments: List<Comment>) {
        comments = newComments
    }

    fun prependComment(comment: Comment) {
        val data = comments.toMutableList()
        data.add(0, comment)
        // Writing the backing list directly avoids the full refresh; the new comment goes to row
        // 1, under the header, which comes in with it when the list was empty.
        commentList = data
        if (data.size == 1) notifyItemRangeInserted(0, 2) else notifyItemInserted(toPosition(0))
    }

    /**
     * Only the first comment with a matching id is removed; an unknown id leaves both the list and
     * the rows untouched.
     */
    fun removeComment(commentId: String) {
        val data = comments.toMutableList()
        val index = data.indexOfFirst { it.id == commentId }
        // 列表中没有该评论时不做处理
        if (index < 0) {
            return
        }
        data.removeAt(index)
        commentList = data
        // 列表为空时整体刷新
        if (data.isEmpty()) {
            // Removing the last comment also removes the header row, because getItemCount drops to
            // 0, so a single full refresh covers both rows.
            notifyDataSetChanged()
        } else {
            notifyItemRemoved(toPosition(index))
        }
    }

    /**
     * Position 转数据下标
     * 从 1 开始的整码即为评论的下标
     */
    private fun toDataIndex(position: Int) = position - 1

    /**
     * Inverse of toDataIndex: data index 0 maps to row 1, which keeps row 0 for the header.
     */
    private fun toPosition(dataIndex: Int) = dataIndex + 1

    /**
     * An empty list yields 0 rows, so no header is shown; 3 comments yield 4 rows.
     */
    override fun getItemCount(): Int {
        // 有评论时包含评论头
        return comments.size + if (comments.isNotEmpty()) 1 else 0
    }


    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return TYPE_HEADER
        }
        return TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For the header row this is -1; only the item branch below uses it.
        val dataIndex = toDataIndex(position)
        if (holder is CommentDetailListItemViewHolder) {
            // getOrNull returns null instead of throwing when the index is out of range. The last
            // flag hides the separator of the final comment. Example: with 3 comments, row 3 gives
            // index 2, and 2 ≥ 2.
            holder.bind(
                comments.getOrNull(dataIndex),
                listener, showModerate, highlightCommentId,
                dataIndex >= comments.size - 1
            )
        }
        // The sort callback reads sortOrder when the click happens, not when the row is bound, so
        // it always reports the current sort type.
        if (holder is CommentDetailViewHolder) {
            holder.bind(
                showHeader, {
                    listener.onHeaderClick()
                },
                sortOrder,
                { view ->
                    listener.onSortClick(sortOrder, view)
                })
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header and item rows inflate different layouts; viewType comes from getItemViewType.
        if (viewType == TYPE_HEADER) {
            val binding = CommentDetailOriginPostHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return CommentDetailViewHolder(binding)
        }
        val binding = CommentDetailListItemViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CommentDetailListItemViewHolder(binding)
    }


    /**
     * Item holders pass this listener on to their header and footer views, so it must also handle
     * those views' more-menu and footer actions.
     */
    interface CommentDetailListener : CommentHeaderView.MoreClickListener, CommentFooterView.FooterActionListener {

        fun onImageClick(thumbnail: Uri?, original: Uri, view: View)

        fun onSortClick(sortType: PostSortType, view: View)

        fun onReplyClick(commentId: String)

        fun onHeaderClick()
    }
}
