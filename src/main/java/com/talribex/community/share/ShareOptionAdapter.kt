/*
 * Shows ShareTarget options as RecyclerView rows, each with its label and icon, and reports taps
 * to a listener. updateOptions replaces both the list and the listener, then redraws every row.
 * Until it is first called, the adapter shows no rows.
 */
package com.talribex.community.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ShareOptionViewHolderBinding
import sh.tyy.tycore.common.setDebouncedClickListener

class ShareOptionAdapter<T : ShareTarget> : RecyclerView.Adapter<ShareViewHolder>() {

    private var options: List<T> = listOf()
    private var listener: OptionClickListener<T>? = null

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        val option = options[position]
        holder.bind(option.getLabel(holder.itemView.context), option.getIcon(holder.itemView.context))
        // The click handler is reset on every bind, so a recycled row reports the option it
        // currently shows. The listener is read at tap time, so the newest one from updateOptions
        // is used.
        holder.itemView.setDebouncedClickListener {
            listener?.onOptionClick(option)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        val binding =
            ShareOptionViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShareViewHolder(binding)
    }

    fun updateOptions(listener: OptionClickListener<T>, options: List<T>) {
        this.listener = listener
        this.options = options
        // Rebinds all rows at once without per-item change animations.
        notifyDataSetChanged()
    }

    interface OptionClickListener<T: ShareTarget> {
        fun onOptionClick(type: T)
    }
}
