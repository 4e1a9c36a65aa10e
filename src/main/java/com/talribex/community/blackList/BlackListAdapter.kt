/*
 * Backs a RecyclerView of blacklist entries, binding each row with the shared listener so the host
 * gets delete and click events. Every change builds a new list from a copy, replaces the old one,
 * then sends the matching notify call: a range insert for append, a single removal, or a full
 * rebind for reset.
 */
package com.talribex.community.blackList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DomoBlackListViewHolderBinding
import com.talribex.community.service.model.BlackListItem

/** 黑名单列表 */
class BlackListAdapter(
    private val listener: BlackListItemListener
) : RecyclerView.Adapter<BlackListViewHolder>() {

    /** 事件代理 */
    interface BlackListItemListener {
        fun onDeleteRequested(blackListItem: BlackListItem)
        fun onItemClicked(blackListItem: BlackListItem)
    }

    var items: List<BlackListItem> = emptyList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BlackListViewHolder {
        return BlackListViewHolder(
            DomoBlackListViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: BlackListViewHolder, position: Int) {
        // A position past the end of the list is ignored instead of throwing, so that holder keeps
        // its previous content.
        val item = items.getOrNull(position) ?: return
        holder.bind(item, listener)
    }

    override fun getItemCount(): Int = items.size

    fun isEmpty() = items.isEmpty()

    /** 添加数据 */
    fun appendItems(backList: List<BlackListItem>) {
        val items = this.items.toMutableList()
        items.addAll(backList)
        // The old size is read before the list is replaced, so appending 3 items to 10 reports an
        // insert at positions 10 to 12.
        val size = this.items.size
        this.items = items
        notifyItemRangeInserted(size, backList.size)
    }

    /** 重置数据 */
    fun setData(backList: List<BlackListItem>) {
        items = backList
        notifyDataSetChanged()
    }

    /** 删除数据 */
    fun removeItem(backListItem: BlackListItem) {
        // indexOf matches by equals, so only the first matching entry is removed; an absent entry
        // returns early with no notify.
        val index = this.items.indexOf(backListItem)
        if (index < 0) return
        val items = this.items.toMutableList()
        items.removeAt(index)
        this.items = items
        notifyItemRemoved(index)
    }

}
