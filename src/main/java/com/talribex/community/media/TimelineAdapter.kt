/*
 * Feeds a RecyclerView with an optional Compose header followed by post cells laid out three to a
 * row. While hasMore is true, position 0 is the header and every post is shifted down by one;
 * otherwise posts begin at 0. Changing viewMode or category rebinds only item 0, setData redraws
 * everything, and appendPosts adds at the end. Header selections and post clicks both go to the
 * listener.
 */
package com.talribex.community.media

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.UserPostsMediaImageViewHolderBinding
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.TimelineViewMode
import sh.tyy.tycore.common.setDebouncedClickListener

class TimelineAdapter(val listener: TimelineAdapterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A real change rebinds position 0 with a payload; setting an equal value, or setting any
     * value while there are no posts, sends no update.
     */
    var viewMode: TimelineViewMode = TimelineViewMode.NORMAL
        set(value) {
            if (field == value) return
            field = value
            if (posts.isNotEmpty()) {
                notifyItemChanged(0, Unit)
            }
        }

    /**
     * Follows the same rule as viewMode: only a real change with posts present rebinds position 0.
     */
    var category: PostCategory = PostCategory.ALL
        set(value) {
            if (field == value) return
            field = value
            if (posts.isNotEmpty()) {
                notifyItemChanged(0, Unit)
            }
        }

    /**
     * Decides whether the header takes position 0; assigning it sends no notification by itself.
     */
    var hasMore: Boolean = true

    var posts: List<PostTimeline> = emptyList()

    /**
     * Replaces the whole list and redraws every item, including the header.
     */
    fun setData(posts: List<PostTimeline>) {
        this.posts = posts
        notifyDataSetChanged()
    }

    /**
     * Reports the appended posts as inserted after the old items, then rebinds from the start of
     * the last row. E.g. 4 posts plus header is 5 items; adding 21 gives 25 % 3 = 1, so the range
     * starts at 5 - 1 = 4.
     */
    fun appendPosts(posts: List<PostTimeline>) {
        val originSize = this.posts.size
        // Item count before the append, counting the header only while hasMore is true.
        val originItemCount = if (hasMore) originSize + 1 else originSize
        this.posts = this.posts.toMutableList().apply {
            addAll(posts)
        }
        // 从哪里开始，是从尾部显示出三个
        val lastRowCount = (this.posts.size % 3).let {
            // 如果恰好是 0，表示恰好满三个
            if (it == 0) 3 else it
        }
        notifyItemRangeInserted(originItemCount, posts.size)
        notifyItemRangeChanged(originItemCount - lastRowCount, posts.size)
    }

    override fun getItemCount(): Int {
        // For example, 21 posts with hasMore true give 22 items.
        return posts.size + (if (hasMore) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // The header type is used only at position 0, and only while hasMore is true.
        return if (position == 0 && hasMore) {
            headerViewType
        } else {
            postViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TimelineHeaderViewHolder) {
            holder.bind(viewMode, category, listener)
        }

        // Posts start at position 1 while the header shows; its position 0 maps to index -1 and
        // stops here. Without the header posts start at position 0.
        val post = posts.getOrNull(if (hasMore) position - 1 else position) ?: return

        if (holder is TimelinePostViewHolder) {
            // The click listener is set again on each bind, so a recycled view reports the id of
            // the post it now shows.
            holder.itemView.setDebouncedClickListener {
                listener.onPostClicked(post.postId)
            }
            holder.bind(post)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType) {
            // The header starts as a bare ComposeView; its content is set when it is bound.
            val composeView = ComposeView(parent.context)
            TimelineHeaderViewHolder(composeView)
        } else {
            val binding = UserPostsMediaImageViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            TimelinePostViewHolder(binding)
        }
    }

    companion object {
        const val headerViewType = 0
        private const val postViewType = 1
    }

    /**
     * Extends the header's view-mode and category selections with post clicks.
     */
    interface TimelineAdapterListener : TimelineSelectionListener {

        fun onPostClicked(postId: String)
    }
}
