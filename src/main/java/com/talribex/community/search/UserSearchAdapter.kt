/*
 * Lists user search results in a RecyclerView, binding each row to its user and to the
 * FollowListener given at construction. Clicking a row opens that user's summary. setData replaces
 * the list and redraws every row, while appendUsers adds a page at the end and reports only the
 * inserted range.
 */
package com.talribex.community.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.UserSearchViewHolderBinding
import com.talribex.community.DeepLinkRouter
import com.talribex.community.service.model.SearchUserOut
import sh.tyy.tycore.common.setDebouncedClickListener

class UserSearchAdapter(private val listener: FollowListener) : RecyclerView.Adapter<SearchUserViewHolder>() {

    var users: List<SearchUserOut> = emptyList()

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: SearchUserViewHolder, position: Int) {
        // getOrNull leaves a position outside the list unbound instead of throwing.
        users.getOrNull(position)?.let { user ->
            holder.bind(user, listener)
            // The click handler is set again on every bind, so a recycled view opens the user it
            // now shows rather than the one it showed before.
            holder.itemView.setDebouncedClickListener {
                DeepLinkRouter.showUserSummaryForView(it, user.uid)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchUserViewHolder {
        val binding = UserSearchViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchUserViewHolder(binding)
    }

    fun setData(dataList: List<SearchUserOut>) {
        this.users = dataList
        notifyDataSetChanged()
    }

    fun appendUsers(users: List<SearchUserOut>) {
        val originalList = this.users.toMutableList()
        originalList.addAll(users)
        // The old size is read before the list is replaced and becomes the first inserted
        // position. For example, 20 users plus 5 more notifies positions 20 through 24.
        val size = this.users.size
        this.users = originalList
        notifyItemRangeInserted(size, users.size)
    }

    interface FollowListener {
        fun onFollowChanged(position: Int, follow: Boolean)
    }
}
