/*
 * Base view holder for moderation timeline rows: bind hands every flag to the subclass's
 * presenter, then makes the whole row open its post.
 */
package com.talribex.community.managerCenter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talribex.community.service.model.ModPostTimeline

import sh.tyy.tycore.common.setDebouncedClickListener

abstract class BaseTimelineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract val presenter: ManagementPostTimelineLayout

    open fun bind(
        timeline: ModPostTimeline?,
        listener: ManagementPostTimelineListener,
        showManage: Boolean,
        bottomSheet: Boolean,
        hiddenReportBtn: Boolean = false,
    ) {
        presenter.bind(timeline, listener, showManage, bottomSheet, hiddenReportBtn)
        // This is set again on each bind, so a recycled row opens the post it now shows; a null
        // timeline or post id ignores clicks.
        itemView.setDebouncedClickListener {
            timeline?.postId?.let {
                listener.onPostClicked(it)
            }
        }
    }
}
