/*
 * Binds a mixed timeline of posts, ads, an optional header and a sort bar to a RecyclerView. It
 * picks a holder for each view type and finds the data through toDataIndex. Two pieces of state
 * shape how posts are drawn: the highlighted flag, which canLoadMore also reports, and a set of
 * post IDs that onPostRemoved fills and refresh empties. A post shows its menu only while
 * highlighted is true and its subdomo is either not joined or its ID is in that set. Changing the
 * flag therefore redraws every row, and loadPostIds redraws the rows whose joined state it
 * changes.
 */
package com.talribex.community.timeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ImagePostTimelineViewHolderBinding
import app.ui.binding2.SortTypeViewHolderBinding
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.ExposureComposeView
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.post.LinkPostTimelineViewHolder
import com.talribex.community.post.ModSortViewHolder
import com.talribex.community.post.PostTimelineBinder
import com.talribex.community.post.TextPostTimelineViewHolder
import com.talribex.community.post.detail.imageViewHolder.ImagePostTimelineViewHolderVB
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.dip.ad.AdItem
import com.talribex.dip.ad.AdViewHolder

open class TimelineAdapter<E : PostTimelineBase>(
    listener: PostsAdapter.PostActionListener,
    isShowSortButton: Boolean = true,
) : PostsAdapter<E, RecyclerView.ViewHolder>(listener, isShowSortButton), TimelineAdapterCallbacks {

    /**
     * Holds the IDs passed to onPostRemoved since the last refresh. isExpanded reports true only
     * while it is empty, and onBindViewHolder reads it for each post row.
     */
    private val postIds = mutableSetOf<String>()
    private var highlighted = false

    /**
     * Sets joined on the pinned post and on each post whose subdomo ID is in subdomoIds, then
     * redraws those rows. Posts in other subdomos are left alone.
     */
    override fun loadPostIds(subdomoIds: List<String>, joined: Boolean) {
        // Redraws the row of the given post, if it is in the list
        fun notifyPostChanged(postId: String) {
            // findPositionByPostId yields null for a post not in the adapter, and then nothing is
            // notified. The non-null payload asks for a partial rebind of that row.
            findPositionByPostId(postId)?.let { notifyItemChanged(it, Unit) }
        }

        // The pinned post is checked on its own, in addition to the posts list.
        getPinnedPost()?.let { post ->
            if (post.subdomo.id in subdomoIds) {
                post.subdomo.joined = joined
                notifyPostChanged(post.postId)
            }
        }

        posts.forEach { post ->
            if (post.subdomo.id in subdomoIds) {
                post.subdomo.joined = joined
                notifyPostChanged(post.postId)
            }
        }
    }

    override fun setHighlighted(value: Boolean) {
        if (highlighted == value) return
        highlighted = value
        // Every post row's menu depends on this flag through canLoadMore, so all rows are rebound.
        // Setting the same value again skips the redraw.
        notifyDataSetChanged()
    }

    override fun isExpanded(): Boolean {
        return postIds.isEmpty()
    }

    override fun refresh() {
        postIds.clear()
    }

    override fun onPostRemoved(postId: String) {
        postIds.add(postId)
    }

    override fun canLoadMore(): Boolean {
        return highlighted
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // ad slot
            TYPE_AD -> {
                // A position whose data index is out of range, or whose item is not an AdItem, is
                // left unbound. So is the empty FrameViewHolder made when no ad settings exist.
                val item = items.getOrNull(toDataIndex(position)) as? AdItem ?: return
                if (holder is AdViewHolder) {
                    holder.bind(item)
                }
            }

            // sort bar
            TYPE_SORT_BUTTON -> {
                val context = holder.itemView.context
                (holder as? ModSortViewHolder)?.let { sortHolder ->
                    sortHolder.bind(
                        drawable = sortType.getIcon(context = context),
                        label = sortType.run {
                            // Only the TOP sort label includes the period name from popupMenu;
                            // other sort types use their own label.
                            if (this == PopularSortType.TOP) {
                                context.getString(
                                    R.string.domo_top_sort_with_time_period,
                                    popupMenu?.localizedName(context)
                                )
                            } else getLabel(context)
                        },
                        onClick = { view ->
                            listener.onSortSelected(sortType, view)
                        }
                    )
                }
            }

            else -> {
                val item = items.getOrNull(toDataIndex(position)) as? PostTimelineBase ?: return
                // Example: with highlighted true, a post in a subdomo that is not joined shows its
                // menu. A post in a joined subdomo shows it only if its ID was passed to
                // onPostRemoved. With highlighted false, no post shows it.
                val communityClickable = canLoadMore() && (!item.subdomo.joined || item.postId in postIds)

                // Holders that are not a PostTimelineBinder get no binding here.
                if (holder is PostTimelineBinder) {
                    holder.bindPost(item, listener = listener, showMenu = communityClickable)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // ad slot, an empty frame when no ad holder is available
            TYPE_AD -> {
                // When ad settings are missing or return no holder, an empty FrameLayout takes the
                // slot so the position still has a view.
                DimoCommunity.getAdsSettings()?.createAdViewHolder(parent)
                    ?: FrameViewHolder(FrameLayout(parent.context))
            }

            TYPE_IMAGE -> {
                val binding = ImagePostTimelineViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ImagePostTimelineViewHolderVB(binding)
            }

            TYPE_LINK -> LinkPostTimelineViewHolder(ExposureComposeView(parent.context))
            TYPE_TEXT -> TextPostTimelineViewHolder(ExposureComposeView(parent.context))

            // header
            TYPE_HEADER -> {
                // A set headerView is wrapped as it is; without one, an image post holder is used.
                headerView?.let { CustomViewHolder(it) } ?: ImagePostTimelineViewHolderVB(
                    ImagePostTimelineViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            // sort bar
            TYPE_SORT_BUTTON -> {
                val binding = SortTypeViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ModSortViewHolder(binding)
            }

            else -> {
                // Any view type not listed above falls back to the image post holder.
                val binding = ImagePostTimelineViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ImagePostTimelineViewHolderVB(binding)
            }
        }
    }

    /**
     * Plain holders that wrap a ready view; no branch of onBindViewHolder binds anything into
     * them.
     */
    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FrameViewHolder(view: FrameLayout) : RecyclerView.ViewHolder(view)
}
