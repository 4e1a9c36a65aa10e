/*
 * Defines a RecyclerView holder base whose subclasses must bind an AdItem.
 */
package com.talribex.dip.ad

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: AdItem)
}
