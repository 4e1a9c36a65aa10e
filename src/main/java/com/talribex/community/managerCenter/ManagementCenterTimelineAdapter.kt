/*
 * Drives the moderation timeline list: an optional sort and filter header row, followed by one row
 * per moderated post, where image, link and text posts each get their own holder. Callers replace
 * or extend the list with setData and appendPosts. They edit single rows through removePost,
 * notifyPostChanged and updatePostStatus, which map list indexes to adapter positions through the
 * header offset. selectMode, selectedPostIds and sortTypeData are read on each bind and send no
 * notification when set, so callers must trigger a rebind themselves. Only headerChecked, which
 * statusFilter updates, refreshes position 0 on its own.
 */
package com.talribex.community.managerCenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ImagePostTimelineViewHolderBinding
import com.talribex.community.R
import com.talribex.community.cache.TimelineSortCacheData
import com.talribex.community.model.PostType
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.post.ModLinkPostTimelineViewHolder
import com.talribex.community.post.ModTextPostTimelineViewHolder
import com.talribex.community.post.PostTimelineBindable
import com.talribex.community.post.ModTimelineSectionViewHolder
import com.talribex.community.post.detail.imageViewHolder.ImagePostTimelineViewHolder
import com.talribex.community.service.model.ModPostTimeline
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.ModProcessStatusUpdate
import com.talribex.community.service.model.ModRemoveReasonType
import java.util.Date

/**
 * Adapter position 0 is the sort and filter header unless headerHidden is set; post rows start at
 * position 1, or at 0 with the header hidden.
 */
internal class ManagementCenterTimelineAdapter(
    private val listener: TimelineAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 选中模式的标志
    var selectMode: Boolean = false

    // 标记顶部的过滤和排序视图是否隐藏
    var headerHidden: Boolean = false

    // 头部的选中状态，变化时刷新头部
    var headerChecked: Boolean = false
        set(value) {
            // Equal values return early, so no redundant change is posted for position 0.
            if (field == value) return
            field = value
            notifyItemChanged(0)
        }

    // 显示的社区帖子数据
    var posts: List<ModPostTimeline> = emptyList()
        /**
         * Only setData, appendPosts and the remove methods change posts, and each one installs a
         * new list reference before posting the matching notification.
         */
        private set

    // 当前排序状态
    var sortTypeData: TimelineSortCacheData<PopularSortType> =
        TimelineSortCacheData(PopularSortType.NEWEST, null)

    // 已选中的帖子ID列表
    var selectedPostIds: List<String> = emptyList()

    // 当前状态过滤器，变化时更新头部选中状态
    var statusFilter: List<ModProcessStatus> = listOf(ModProcessStatus.UNPROCESSED)
        set(value) {
            if (field == value) return
            field = value
            // Uses list equality. listOf(UNPROCESSED) gives false, while listOf(UNPROCESSED,
            // APPROVED) or an empty list gives true, and the headerChecked setter then refreshes
            // the header.
            headerChecked = value != listOf(ModProcessStatus.UNPROCESSED)
        }

    /**
     * 监听器接口，定义了与管理中心相关的操作。
     */
    interface TimelineAdapterListener : ManagementPostTimelineListener {
        /**
         * Called from the header's filter control with the chosen status; the adapter itself
         * leaves statusFilter unchanged until a caller sets it.
         */
        fun onStatusFilterChanged(status: ModProcessStatus)
        fun onSortChanged(sortType: PopularSortType)
    }

    // 常量，定义各种视图类型
    companion object {
        /**
         * The header uses 99, so it cannot collide with the post types 0 to 2. getItemViewType
         * returns -1 for a missing post, and onCreateViewHolder handles that like an image post.
         */
        private const val VIEW_TYPE_IMAGE = 0
        private const val VIEW_TYPE_LINK = 1
        private const val VIEW_TYPE_TEXT = 2
        private const val VIEW_TYPE_HEADER = 99
    }

    // 索引调整：处理头部偏移
    private fun toDataIndex(position: Int) = if (headerHidden) position else position - 1
    /**
     * Example: post index 0 is adapter position 1, because the header takes position 0; with the
     * header hidden it is position 0.
     */
    private fun toAdapterPosition(index: Int) = if (headerHidden) index else index + 1

    /**
     * 更新指定帖子的视图，触发UI刷新。
     */
    fun notifyPostChanged(postId: String) {
        // Matches the first post with this id and ignores unknown ids. The Unit payload lets the
        // default item animator reuse the same holder instead of cross-fading; because only the
        // two-argument onBindViewHolder is overridden, the row still gets a full bind.
        val index = posts.indexOfFirst { it.postId == postId }
        if (index < 0) return
        notifyItemChanged(toAdapterPosition(index), Unit)
    }

    /**
     * 移除指定的帖子，若存在则删除，并触发UI更新。
     */
    fun removePost(postId: String) {
        // The copy is made before the index check, but an unknown id still returns with posts
        // unchanged.
        val index = posts.indexOfFirst { it.postId == postId }
        val newPosts = posts.toMutableList()
        if (index < 0) return
        newPosts.removeAt(index)
        posts = newPosts
        // Posts are swapped before notifying, so getItemCount already reflects the removal. With
        // the header shown, list index 2 is removed at adapter position 3.
        notifyItemRemoved(toAdapterPosition(index))
    }

    /**
     * 如果帖子存在，则移除该帖子并更新列表。
     */
    fun removePostIfPresent(postId: String) {
        // Same result as removePost, but the lookup happens before the list is copied.
        val index = posts.indexOfFirst { it.postId == postId }
        if (index < 0) return
        val newPosts = posts.toMutableList()
        newPosts.removeAt(index)
        posts = newPosts
        notifyItemRemoved(toAdapterPosition(index))
    }

    /**
     * 更新帖子状态并根据情况移除或更新View。
     */
    fun updatePostStatus(
        postIds: List<String>,
        status: ModProcessStatusUpdate,
        updateSelectList: (selectListNotify: Boolean) -> Unit,
        shouldPostBeRemoved: Boolean,
        reasonType: ModRemoveReasonType? = null,
        reasonText: String? = null,
        createdAt: Date?
    ) {
        postIds.forEach { postId ->
            val post = posts.firstOrNull { it.postId == postId }
            val newStatus = when (status) {
                ModProcessStatusUpdate.REMOVED -> ModProcessStatus.REMOVED
                ModProcessStatusUpdate.APPROVED -> ModProcessStatus.APPROVED
            }

            // Ids missing from posts are skipped entirely: no notification is sent and
            // updateSelectList is not called for them.
            if (post == null) return@forEach
            // The post object is mutated in place, so any other holder of that object sees the new
            // status.
            post.modStatus = newStatus
            // createdAt and the reason fields are written only when lastModHistory is non-null.
            createdAt?.let { post.lastModHistory?.createdAt = it }
            // Reasons are written only for removals, so an approval keeps whatever reason values
            // were stored before.
            if (post.modStatus == ModProcessStatus.REMOVED) {
                post.lastModHistory?.reasonType = reasonType
                post.lastModHistory?.reasonText = reasonText
            }
            // Example: with filter [UNPROCESSED], approving with shouldPostBeRemoved true removes
            // the row and calls updateSelectList(true). With an empty filter, the row stays and is
            // rebound with updateSelectList(false).
            if (newStatus !in statusFilter && statusFilter.isNotEmpty() && shouldPostBeRemoved) {
                removePost(postId)
                // The callback runs once per matched id, so three matched ids mean three calls.
                updateSelectList(true)
            } else {
                notifyPostChanged(postId)
                updateSelectList(false)
            }
        }
    }

    /**
     * 返回Adapter的Item总数，包括头部的偏移。
     */
    override fun getItemCount(): Int {
        // Example: 3 posts with the header shown gives 4. An empty list with the header shown
        // gives 1, so the header still appears.
        var count = if (headerHidden) 0 else 1
        if (posts.isNotEmpty()) {
            count += posts.size
        }
        return count
    }

    /**
     * 根据位置返回对应的视图类型。
     */
    override fun getItemViewType(position: Int): Int {
        // This check must come before index mapping, because toDataIndex(0) is -1 when the header
        // is shown.
        if (position == 0 && !headerHidden) {
            return VIEW_TYPE_HEADER
        }

        // getOrNull turns an out-of-range position into null, which maps to -1.
        return when (val postType = posts.getOrNull(toDataIndex(position))?.postType) {
            PostType.IMAGE -> VIEW_TYPE_IMAGE
            PostType.LINK -> VIEW_TYPE_LINK
            PostType.TEXT -> VIEW_TYPE_TEXT
            null -> -1
        }
    }

    /**
     * 绑定视图内容。
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        when {
            position == 0 && !headerHidden -> {
                // If the header slot is bound with a holder of another type, it is left untouched.
                if (holder is ModTimelineSectionViewHolder) {
                    // The TOP sort label includes the localized time period; other sorts show
                    // their own label. The filter row is expanded only outside selectMode.
                    holder.bind(
                        if (sortTypeData.sortType == PopularSortType.TOP) {
                            context.getString(
                                R.string.domo_top_sort_with_time_period,
                                sortTypeData.topSortType?.localizedName(context)
                            )
                        } else sortTypeData.sortType.getLabel(context),
                        statusFilter,
                        sortTypeData.sortType,
                        { listener.onSortChanged(it) },
                        { listener.onStatusFilterChanged(it) },
                        isFilterExpanded = !selectMode,
                        filtered = headerChecked,
                    )
                }
            }

            else -> {
                // A position with no matching post leaves the holder unbound.
                val timeline = posts.getOrNull(toDataIndex(position)) ?: return
                val isPostSelected = selectedPostIds.contains(timeline.postId)
                // Both type checks run, so a holder of both types is bound twice.
                if (holder is BaseTimelineViewHolder) {
                    holder.bind(
                        timeline,
                        listener,
                        true,
                        isPostSelected,
                        selectMode
                    )
                }
                if (holder is PostTimelineBindable) {
                    holder.bind(timeline, listener, true, isPostSelected, selectMode)
                }
            }
        }
    }

    /**
     * 创建ViewHolder，根据视图类型选择不同的布局。
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Header, text and link rows use ComposeView-based holders, and image rows use an inflated
        // binding. Any other type, including -1, falls back to the image holder.
        return when (viewType) {
            VIEW_TYPE_IMAGE -> ImagePostTimelineViewHolder(
                ImagePostTimelineViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            VIEW_TYPE_TEXT -> ModTextPostTimelineViewHolder(ComposeView(parent.context))
            VIEW_TYPE_HEADER -> ModTimelineSectionViewHolder(ComposeView(parent.context))
            VIEW_TYPE_LINK -> ModLinkPostTimelineViewHolder(ComposeView(parent.context))

            else -> ImagePostTimelineViewHolder(
                ImagePostTimelineViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    /**
     * 添加帖子列表到当前数据中，并刷新UI。
     */
    fun appendPosts(newPosts: List<ModPostTimeline>) {
        val newList = posts.toMutableList()

        // The start position is computed from the old size before addAll. Example: 5 posts with
        // the header shown insert at 6 for newPosts.size rows; an empty newPosts posts a
        // zero-length range.
        var index = toAdapterPosition(posts.size)
        newList.addAll(newPosts)

        this.posts = newList

        notifyItemRangeInserted(
            index,
            newPosts.size
        )
    }

    /**
     * 设置帖子数据并刷新UI。
     */
    fun setData(newPosts: List<ModPostTimeline>) {
        // Keeps the caller's list reference. The full refresh also rebinds the header.
        this.posts = newPosts
        notifyDataSetChanged()
    }

    /**
     * 返回当前所有帖子是否已被选中。
     */
    fun areAllPostsSelected(): Boolean {
        // Compares counts only, not ids; with no posts and nothing selected, it returns true.
        return selectedPostIds.size == posts.size
    }

}
