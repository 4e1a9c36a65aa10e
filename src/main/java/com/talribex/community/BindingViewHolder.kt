/*
 * Wraps one row's view binding for a RecyclerView; setVisible toggles its dot with INVISIBLE, so
 * hiding keeps the dot's layout space.
 */
package com.talribex.community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SubdomoTabModCenterViewHolderBinding

class BindingViewHolder(val binding: SubdomoTabModCenterViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun setVisible(visible: Boolean) {
        binding.dotView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

}
