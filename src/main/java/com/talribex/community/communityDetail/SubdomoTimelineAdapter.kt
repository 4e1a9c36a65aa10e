/*
 * Adapts the shared PostsAdapter to a community timeline. onCreateViewHolder maps view type 1 to
 * an ad holder, 99 to the sort bar with tag chips, 5 to the header view, and the other types to
 * image, link or generic post holders. The properties keyword, period, sortEnabled, tags and role
 * feed the bind step. Most of their setters ignore an unchanged value, then redraw either the
 * whole list or only the sort bar row. updateModStatus changes a post's moderation status in place
 * and then redraws.
 */
package com.talribex.community.communityDetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ImagePostTimelineViewHolderBinding
import app.ui.binding2.SubdomoSortTypeViewHolderBinding
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.managerCenter.CenterMode
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.post.PostTimelineActionListener
import com.talribex.community.post.detail.imageViewHolder.ImagePostTimelineViewHolderVB
import com.talribex.community.post.detail.imageViewHolder.SubdomoImagePostTimelineViewHolderVB
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.ModProcessStatusUpdate
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.service.model.SubdomoTagOut
import com.talribex.community.timeline.PostTimelineViewHolder
import com.talribex.community.timeline.PostsAdapter
import com.talribex.community.timeline.SubdomoLinkPostTimelineViewHolder
import com.talribex.dip.ad.AdItem
import com.talribex.dip.ad.AdViewHolder

class SubdomoTimelineAdapter(
    listener: PostsAdapter.PostActionListener,
    private val subdomoListener: SubdomoDetailListener,
    isShowSortButton: Boolean
) : PostsAdapter<SubdomoPostTimeline, RecyclerView.ViewHolder>(listener, isShowSortButton) {

    override fun loadPostIds(subdomoIds: List<String>, refresh: Boolean) {}

    /**
     * The keyword is passed to every post bind, so a change redraws the whole list.
     */
    var keyword: String? = null
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    var period: String? = null
        set(value) {
            if (field == value) return
            field = value
            // Only the sort bar's position is notified. When sortButtonPosition returns null,
            // nothing is notified.
            sortButtonPosition()?.let { notifyItemChanged(it, Unit) }
        }

    var sortEnabled: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            sortButtonPosition()?.let { notifyItemChanged(it, Unit) }
        }

    var tags: List<SubdomoTagOut> = emptyList()
        set(value) {
            if (field == value) return
            field = value
            // An empty tag list sets the base adapter's emptyStateEnabled to true, and a non-empty
            // list sets it to false.
            emptyStateEnabled = value.isEmpty()
            sortButtonPosition()?.let { notifyItemChanged(it, Unit) }
        }

    var role: CenterMode = CenterMode.CHECK
        set(value) {
            // This setter has no equality check, so every assignment redraws all rows. The role
            // decides whether posts are bound in moderator mode.
            field = value
            notifyDataSetChanged()
        }

    // The sort button follows the header view when one is set
    private fun sortButtonPosition(): Int? = if (posts.isEmpty()) {
        // With posts present, showSortButton true and a header view set, the bar is at position 1;
        // without a header it is at 0. With no posts there is no bar.
        null
    } else if (showSortButton) {
        if (headerView != null) 1 else 0
    } else {
        null
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                // toDataIndex maps the adapter position into items. A missing or non-ad item
                // leaves the holder unbound.
                val adItem = items.getOrNull(toDataIndex(position)) as? AdItem ?: return
                (holder as? AdViewHolder)?.bind(adItem)
            }
            99 -> {
                val context = holder.itemView.context
                val subdomo = (items.firstOrNull() as? SubdomoPostTimeline)?.subdomo
                val isModerator = subdomo?.isModerator == true

                (holder as? SubdomoSortTypeViewHolder)?.bind(
                    sortTypeIcon = sortType.getIcon(context),
                    sortTypeText = if (sortType == PopularSortType.TOP) {
                        // For TOP sorting, the label is formatted with the period name from
                        // popupMenu. Every other sort type uses its plain label.
                        context.getString(
                            R.string.domo_top_sort_with_time_period, popupMenu?.localizedName(context)
                        )
                    } else {
                        sortType.getLabel(context)
                    },
                    onClickButton = { view ->
                        listener.onSortSelected(sortType, view)
                    },
                    subdomoTags = tags,
                    selectedTag = period,
                    onClickSortTagItem = { tag ->
                        subdomoListener.onSortTagSelected(tag)
                    },
                    tagsMenuButton = {
                        subdomoListener.onAddClick()
                    },
                    isShowSortMenuButton = sortEnabled
                )
            }
            else -> {
                // A post row binds only when the item is a SubdomoPostTimeline and the holder
                // implements PostTimelineActionListener. Moderator mode is passed as role ==
                // CenterMode.MOD.
                val post = items.getOrNull(toDataIndex(position)) as? SubdomoPostTimeline ?: return
                (holder as? PostTimelineActionListener)?.onPostAction(
                    post,
                    keyword,
                    listener,
                    role == CenterMode.MOD,
                    subdomoListener
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        1 -> {
            // If ad settings are unavailable or create no holder, an empty FrameLayout holder is
            // used so the ad row still has a view.
            DimoCommunity.getAdsSettings()?.createAdViewHolder(parent)
                ?: FrameViewHolder(FrameLayout(parent.context))
        }
        2 -> SubdomoImagePostTimelineViewHolderVB(
            ImagePostTimelineViewHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
        3 -> SubdomoLinkPostTimelineViewHolder(ComposeView(parent.context))
        4 -> PostTimelineViewHolder(ComposeView(parent.context))
        5 -> {
            // 如果有自定义 headerView 就使用它，否则使用默认的图片 View
            headerView?.let { ExtraViewHolder(it) } ?: ImagePostTimelineViewHolderVB(
                ImagePostTimelineViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
        99 -> {
            SubdomoSortTypeViewHolder(
                SubdomoSortTypeViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
        else -> SubdomoImagePostTimelineViewHolderVB(
            ImagePostTimelineViewHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * Both classes only wrap a view. Neither matches the casts in onBindViewHolder, so their rows
     * are never bound.
     */
    class ExtraViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FrameViewHolder(layout: FrameLayout) : RecyclerView.ViewHolder(layout)

    fun updateModStatus(postId: String, status: ModProcessStatusUpdate) {
        val item = findPostById(postId)
        /**
         * Because this when is an expression, it must cover every ModProcessStatusUpdate value.
         * Adding a new value forces a mapping here.
         */
        val newStatus = when (status) {
            ModProcessStatusUpdate.REMOVED -> ModProcessStatus.REMOVED
            ModProcessStatusUpdate.APPROVED -> ModProcessStatus.APPROVED
        }
        /**
         * An unknown postId changes nothing. A found post is changed in place, and the whole list
         * is redrawn because its position is never looked up.
         */
        if (item != null) {
            item.modStatus = newStatus
            notifyDataSetChanged()
        }
    }

}
