/*
 * Keeps the scroll position of each row's inner list across recycling and rebinding, keyed by the
 * holder's string id. Binding restores a saved layout-manager state or scrolls to the top, then
 * registers the holder as visible. Recycling stores the holder's state and unregisters it.
 * saveVisibleStates snapshots the holders still on screen, and clearStates discards everything.
 */
package com.talribex.community.avatar

import android.os.Parcelable
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * 按 holder id 保存并恢复嵌套 RecyclerView 的滚动状态。
 */
abstract class NestedRecyclerViewStateRecoverAdapter<VH>: RecyclerView.Adapter<VH>()
    where VH : RecyclerView.ViewHolder, VH : RecoverableViewHolder {

    private data class ViewHolderRef (val id: String, val reference: WeakReference<RecoverableViewHolder>)

    // id to saved state
    private val savedStates = hashMapOf<String, Parcelable?>()
    /**
     * Keyed by holder hashCode. The weak references stop this map from keeping detached holders
     * alive.
     */
    private val visibleScrollableViews = hashMapOf<Int, ViewHolderRef>()

    @CallSuper
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.layoutManager?.let { layoutManager ->
            val savedState = savedStates[holder.id]
            if (savedState != null) {
                layoutManager.onRestoreInstanceState(savedState)
            } else {
                // Without this reset, a reused holder would keep the scroll offset of the row it
                // showed before.
                layoutManager.scrollToPosition(0)
            }
        }
        visibleScrollableViews[holder.hashCode()] = ViewHolderRef(holder.id, WeakReference(holder))
    }

    @CallSuper
    override fun onViewRecycled(holder: VH) {
        savedStates[holder.id] = holder.layoutManager?.onSaveInstanceState()
        visibleScrollableViews.remove(holder.hashCode())
        super.onViewRecycled(holder)
    }

    fun clearStates() {
        savedStates.clear()
        visibleScrollableViews.clear()
    }

    fun saveVisibleStates() {
        visibleScrollableViews.values.forEach { ref ->
            ref.reference.get()?.let {
                savedStates[ref.id] = it.layoutManager?.onSaveInstanceState()
            }
        }
        visibleScrollableViews.clear()
    }
}
