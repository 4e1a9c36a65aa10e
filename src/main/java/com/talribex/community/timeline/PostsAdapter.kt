/*
 * An abstract RecyclerView adapter that shows an optional header view and an optional sort button
 * ahead of a flat list of posts, with a pinned post and interleaved ads mixed in. Every change to
 * posts, the pinned post or ads goes through rebuildItems, which derives the items list.
 * getItemCount and getItemViewType read that list. Adapter positions map to items indices by
 * shifting by headerCount in either direction. Subclasses supply the view holders and loadPostIds.
 */
package com.talribex.community.timeline

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.managerCenter.ModStateChangeButtonView
import com.talribex.community.model.PostType
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.popMenu.SortType
import com.talribex.community.popMenu.TimePeriodOption
import com.talribex.community.post.PostTimelineItemListener
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.setVotable
import com.talribex.dip.ad.AdItem

abstract class PostsAdapter<E : PostTimelineBase, VH : RecyclerView.ViewHolder>(
    protected val listener: PostActionListener,
    isShowSortButton: Boolean
) : RecyclerView.Adapter<VH>() {
    /**
     * getItemViewType returns these codes, and -1 when a position maps to nothing in items.
     */
    companion object {
        const val TYPE_AD = 1
        const val TYPE_IMAGE = 2
        const val TYPE_LINK = 3
        const val TYPE_TEXT = 4
        const val TYPE_HEADER = 5
        const val TYPE_SORT_BUTTON = 99
    }

    var showSortButton: Boolean = isShowSortButton

    /**
     * When true, getItemCount drops the sort button row while items is empty, unless the sort is
     * TOP.
     */
    protected var emptyStateEnabled: Boolean = true

    /**
     * Optional header view displayed at the top of the list
     */
    var headerView: View? = null
        set(value) {
            // The header always sits at adapter position 0, matching getItemViewType, so every
            // notification here targets position 0.
            if (value != null) {
                if (field == null) {
                    // Adding header view for the first time
                    field = value
                    notifyItemInserted(0)
                } else {
                    // Replacing existing header view
                    field = value
                    notifyItemChanged(0, Unit)
                }
            } else {
                // Removing header view
                field = value
                notifyItemRemoved(0)
            }
        }

    /**
     * posts is the source list, and items is derived from it. Each rebuild assigns a new items
     * list rather than editing the old one.
     */
    protected var posts: List<E> = emptyList()
    var items: List<Any> = emptyList()
        private set
    /**
     * The pinned post is shown at index 0 only when no entry in posts has the same postId.
     */
    private var pinned: E? = null
    var sortType: SortType = PopularSortType.HOT

    var popupMenu: TimePeriodOption? = null

    /**
     * Ads only accumulate through addAds and are re-interleaved from the start on every rebuild.
     */
    private val ads: MutableList<AdItem> = ArrayList()

    var adsEnabled: Boolean = true
        set(value) {
            // The early return avoids a full refresh when the value does not change.
            if (field == value) return
            field = value
            rebuildItems()
            notifyDataSetChanged()
        }

    val hasNoItems get() = items.isEmpty()


    interface PostActionListener : PostTimelineItemListener, ModStateChangeButtonView.Listener {
        fun onSortSelected(sortType: SortType, view: View)
    }

    /**
     * Each ad shifts later rows, so nine entries separate consecutive ads. For example, 25 entries
     * and 3 ads puts ads at 2, 12 and 22 in a 28-entry list.
     */
    private fun rebuildItems() {
        val ids = posts.map { it.postId }.toSet()
        val merged = posts.toMutableList<Any>()
        pinned?.let { p -> if (p.postId !in ids) merged.add(0, p) }

        if (adsEnabled) {
            // Interleave ads, one every 10 items starting at index 2
            var idx = 2
            for (ad in ads) {
                // An ad is inserted only before an existing entry, never at the end. With 5
                // entries, only one ad lands (at 2), and the rest wait until more posts arrive.
                if (idx >= 0 && idx < merged.size) {
                    merged.add(idx, ad)
                    idx += 10
                } else break
            }
        }
        items = merged
    }

    /**
     * Passing null unpins the post; either way the whole list is refreshed.
     */
    fun setPinnedPost(post: E?) {
        pinned = post
        rebuildItems()
        notifyDataSetChanged()
    }

    fun getPinnedPost(): E? = pinned

    // Header count (header view + optional sort button)
    val headerCount: Int
        get() {
            // The sort button is counted even when getItemCount hides it, which only happens when
            // items is empty, so no data row is shifted.
            var count = if (showSortButton) 1 else 0
            if (headerView != null) {
                count += 1
            }
            return count
        }

    /**
     * This goes through replacePosts, so it also clears any pinned post and refreshes the whole
     * list.
     */
    fun bringToTop(targetPost: E) {
        val updatedPosts = posts.toMutableList().apply {
            // Remove the existing post with same ID
            removeAll { it.postId == targetPost.postId }
            // Add the updated post to the beginning
            add(0, targetPost)
        }

        replacePosts(updatedPosts)
    }


    /**
     * For example, with both a header and the sort button, items index 0 becomes adapter position
     * 2.
     */
    private fun toAdapterPosition(dataIndex: Int): Int = dataIndex + headerCount

    fun findPositionByPostId(postId: String): Int? {
        // The search runs over items rather than posts, so the result accounts for ads and the
        // pinned post; ads never match.
        val i = items.indexOfFirst { (it as? PostTimelineBase)?.postId == postId }
        return if (i < 0) null
        else toAdapterPosition(i)
    }


    fun findPostById(postId: String): E? {
        // The pinned post is checked first, so it wins over an entry in posts with the same id.
        if (pinned?.postId == postId) return pinned
        return posts.firstOrNull { it.postId == postId }
    }

    fun removePost(postId: String) {
        // First check if it's the pinned post
        val wasPinned = pinned?.postId == postId
        if (wasPinned) pinned = null

        // Then remove from main posts list
        val postIndex = posts.indexOfFirst { it.postId == postId }
        val wasInPosts = postIndex >= 0
        if (wasInPosts) {
            posts = posts.toMutableList().apply { removeAt(postIndex) }
        }
        // Only notify if something was actually removed
        if (wasPinned || wasInPosts) {
            rebuildItems()
            notifyDataSetChanged()
        }
    }

    /**
     * A defensive copy is stored. The pinned post is dropped, so callers must call setPinnedPost
     * again afterwards.
     */
    fun replacePosts(posts: List<E>) {
        this.posts = posts.toList()
        pinned = null
        rebuildItems()
        notifyDataSetChanged()
    }

    /**
     * This returns adapter positions but sends no notification. A matching pinned post is cleared
     * whether or not it was sticky, while entries in posts are cleared only if sticky.
     */
    fun clearStickyWhere(condition: (E) -> Boolean): List<Int> {
        val updatedPositions = mutableListOf<Int>()

        // Handle pinned post
        pinned?.let { pinnedPost ->
            if (condition(pinnedPost)) {
                pinnedPost.isSticky = false
                findPositionByPostId(pinnedPost.postId)?.let { pos -> updatedPositions.add(pos) }
            }
        }

        // Handle regular sticky posts
        posts.filter(condition).forEach { post ->
            if (post.isSticky) {
                post.isSticky = false
                findPositionByPostId(post.postId)?.let { pos -> updatedPositions.add(pos) }
            }
        }

        return updatedPositions
    }

    /**
     * Fields are changed in place with no notification, so the caller must refresh the affected
     * row; an unknown id is ignored.
     */
    fun updatePost(updatedPost: PostTimelineBase) {
        val existingPost = findPostById(updatedPost.postId) ?: return
        // Update mutable fields in-place
        existingPost.setVotable(updatedPost)
        existingPost.comments = updatedPost.comments

        // Handle cascade sticky changes
        if (existingPost.isSticky != updatedPost.isSticky) {
            // Stickiness is first cleared for every post in the same subdomo, then the new value
            // is set on this post; the returned positions are discarded.
            clearStickyWhere { it.subdomo.id == existingPost.subdomo.id }
            existingPost.isSticky = updatedPost.isSticky
        }

        // Only update other fields if they actually changed
        if (existingPost.modStatus != updatedPost.modStatus) {
            existingPost.modStatus = updatedPost.modStatus
        }

        if (existingPost.subdomoTags != updatedPost.subdomoTags) {
            existingPost.subdomoTags = updatedPost.subdomoTags
        }
    }

    abstract fun loadPostIds(postIds: List<String>, replace: Boolean)

    /**
     * For example, with a header and sort button, empty items, HOT sort and emptyStateEnabled, the
     * count is 2 - 1 = 1, showing just the header.
     */
    override fun getItemCount(): Int {
        var count = headerCount

        // Hide the sort button when there are no items (except for top posts)
        if (items.isEmpty() && showSortButton && sortType != PopularSortType.TOP && emptyStateEnabled) {
            // Don't count the sort button in the header
            count -= 1
        }

        return count + items.size
    }

    override fun getItemViewType(position: Int): Int {
        // With a header view: 0 -> header, 1 -> sort button (if shown); otherwise 0 -> sort button (if shown)
        if (headerView != null) {
            if ( position == 0) {
                return TYPE_HEADER
            } else if (position == 1 && showSortButton) {
                return TYPE_SORT_BUTTON
            }
        } else if (position == 0 && showSortButton) {
            return TYPE_SORT_BUTTON
        }
        // getOrNull returns null for a position past the list, which falls through to -1.
        return when (items.getOrNull(toDataIndex(position))) {
            is AdItem                     -> TYPE_AD
            is PostTimelineBase           -> when ((items.getOrNull(toDataIndex(position)) as PostTimelineBase)
                .postType) {
                PostType.TEXT  -> TYPE_TEXT
                PostType.IMAGE -> TYPE_IMAGE
                PostType.LINK  -> TYPE_LINK
            }
            else -> -1
        }
    }

    /**
     * The full refresh is needed because new ads may be placed among rows that are already shown.
     */
    fun addAds(ads: List<AdItem>) {
        this.ads.addAll(ads)
        rebuildItems()
        notifyDataSetChanged()
    }

    fun appendPosts(posts: List<E>) {
        var all = this.posts.toMutableList().apply {
            addAll(posts)
        }
        val originalSize = items.size
        // Remove duplicates by postId
        val seenIds = HashSet<String>()
        // HashSet.add returns false for a repeat, so the first occurrence is kept and an existing
        // post wins over an incoming duplicate.
        all = all.filter { seenIds.add(it.postId) }.toMutableList()
        this.posts = all
        rebuildItems()
        val newSize = items.size
        // For example, 5 posts plus 1 ad give 6 items. Appending 10 posts gives 15 posts with ads
        // at 2 and 12, which is 17 items, so 11 rows are inserted from adapter position 6 +
        // headerCount.
        val insertedCount = newSize - originalSize
        val startAdapterPos = toAdapterPosition(originalSize)
        notifyItemRangeInserted(startAdapterPos, insertedCount)
    }

    /**
     * This is the inverse of toAdapterPosition; header rows yield negative indices.
     */
    protected fun toDataIndex(position: Int): Int = position - headerCount


    fun getPostCount() = posts.size
    /**
     * These accessors read posts only, ignoring the pinned post and ads.
     */
    fun getFirstNonSticky() = posts.firstOrNull { !it.isSticky }
    fun getFirstPost() = posts.firstOrNull()
    fun getLastNonSticky() = posts.lastOrNull { !it.isSticky }
    fun getLastPost() = posts.lastOrNull()
}
