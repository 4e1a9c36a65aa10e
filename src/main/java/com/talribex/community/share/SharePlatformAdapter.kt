/*
 * Adapter for the platform row. It keeps no list of its own and reads getDefaultPlatforms on each
 * count and bind, so the row follows the current region check. Clicks go to the listener
 * registered through setListener.
 */
package com.talribex.community.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ShareOptionViewHolderBinding
import sh.tyy.tycore.common.setDebouncedClickListener

class SharePlatformAdapter() : RecyclerView.Adapter<ShareViewHolder>() {
    interface Listener {
        fun onPlatformSelected(platform: SharePlatform)
    }

    private var listener: Listener? = null

    override fun getItemCount(): Int {
        return SharePlatform.getDefaultPlatforms().size
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        // A position past the end of the list leaves the holder unbound.
        val platform = SharePlatform.getDefaultPlatforms().getOrNull(position) ?: return
        holder.bind(platform.getLabel(holder.itemView.context), platform.getIcon(holder.itemView.context))
        // Each bind replaces the holder's click listener, so a recycled holder reports the
        // platform it now shows.
        holder.itemView.setDebouncedClickListener {
            listener?.onPlatformSelected(platform)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShareViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return ShareViewHolder(ShareOptionViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
