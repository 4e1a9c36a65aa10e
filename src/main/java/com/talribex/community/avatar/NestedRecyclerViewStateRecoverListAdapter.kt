/*
 * Keeps the scroll state of each row's inner list across recycling and list updates. Two maps work
 * together: savedStates holds layout-manager states by holder id, while visibleScrollableViews
 * tracks bound holders by hashCode through weak references. Binding restores or resets a holder's
 * state and registers it, recycling saves its state and unregisters it, and submitList first saves
 * every still-bound holder so rebinding after the update restores them.
 */
package com.talribex.community.avatar

import android.os.Parcelable
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Coordinate observing and restoring of [RecyclerView.LayoutManager] states of a nested [RecyclerView].
 *
 * Inherits from [ListAdapter] and provides a default implementation of [onBindViewHolder] and [onViewRecycled] to
 * observe and restore the state of the nested RecyclerView. The nested RecyclerView's ViewHolder should implement the
 * [RecoverableViewHolder] interface.
 */
abstract class NestedRecyclerViewStateRecoverListAdapter<T : Any, VH>(
    diffUtil: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffUtil)
        where VH : RecyclerView.ViewHolder, VH : RecoverableViewHolder {

    private data class ViewHolderRef(
        val id: String,
        val reference: WeakReference<RecoverableViewHolder>,
    )

    private val savedStates = hashMapOf<String, Parcelable?>()
    private val visibleScrollableViews = hashMapOf<Int, ViewHolderRef>()

    @CallSuper
    override fun onBindViewHolder(holder: VH, position: Int) {
        /**
         * Subclasses should give the holder its item's id before calling super, because the lookup
         * uses holder.id. With no saved state the list scrolls to 0; otherwise a reused layout
         * manager would keep another item's position.
         */
        holder.layoutManager?.let { layoutManager ->
            val savedState = savedStates[holder.id]
            if (savedState != null) {
                layoutManager.onRestoreInstanceState(savedState)
            } else {
                layoutManager.scrollToPosition(0)
            }
        }
        visibleScrollableViews[holder.hashCode()] = ViewHolderRef(holder.id, WeakReference(holder))
    }

    @CallSuper
    override fun onViewRecycled(holder: VH) {
        val savedState = holder.layoutManager?.onSaveInstanceState()
        savedStates[holder.id] = savedState
        visibleScrollableViews.remove(holder.hashCode())
        super.onViewRecycled(holder)
    }

    @CallSuper
    override fun submitList(list: MutableList<T>?) {
        saveVisibleStates()
        super.submitList(list)
    }

    fun clearSavedStates() {
        savedStates.clear()
        visibleScrollableViews.clear()
    }

    fun saveVisibleStates() {
        visibleScrollableViews.values.forEach {
            // Holders that have already been garbage collected are skipped, and their state is
            // lost.
            val vh = it.reference.get() ?: return@forEach
            val lm = vh.layoutManager
            val state = lm?.onSaveInstanceState()
            savedStates[it.id] = state
        }
        visibleScrollableViews.clear()
    }
}
