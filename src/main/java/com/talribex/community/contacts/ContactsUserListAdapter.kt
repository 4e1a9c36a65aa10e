/*
 * A RecyclerView adapter that lists users; ContactViewHolder binds each row, and each row can open
 * a context menu of delete-friend and unfollow actions. configure supplies the listener and
 * long-click flag passed to each holder, and the menu types each row offers. Until it is called,
 * the listener is null and no menu items are added. setData replaces the list, appendUsers grows
 * it and removeUser shrinks it, each with a matching change notification.
 */
package com.talribex.community.contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ContactsUserViewHolderBinding
import com.talribex.community.common.showUnfollowDialog
import com.talribex.community.service.model.UserOutBase
import com.talribex.uikit.DialogStyleFactory

class ContactsUserListAdapter: RecyclerView.Adapter<ContactViewHolder>() {

    /**
     * Although the parameters are named position, this adapter passes the user's uid to
     * onDeleteFriend and onFollowChanged.
     */
    interface ContactActionListener {
        fun onUserSelected(position: Int)
        fun onFollowChanged(position: Int, follow: Boolean)
        fun onDeleteFriend(position: Int)
    }

    private var listener: ContactActionListener? = null

    private var longClickEnabled = false

    private var menuTypes = emptyList<ContactMenuType>()

    var users: List<UserOutBase> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val binding = ContactsUserViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ContactViewHolder(binding)
    }

    override fun getItemCount() = users.size

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val user = users.getOrNull(position)?: return
        val context = holder.itemView.context
        holder.bind(user, longClickEnabled, listener)
        // The menu is built each time it opens, with delete before unfollow. Unfollow reaches the
        // listener only from the lambda given to showUnfollowDialog, not directly.
        holder.itemView.setOnCreateContextMenuListener { menu, v, menuInfo ->
            if (menuTypes.contains(ContactMenuType.DELETE_FRIEND)) {
                menu.add(ContactMenuType.DELETE_FRIEND.getLabel(context))
                .setOnMenuItemClickListener {
                    listener?.onDeleteFriend(user.uid)
                    true
                }
            }
            if (menuTypes.contains(ContactMenuType.UNFOLLOW)) {
                menu.add(ContactMenuType.UNFOLLOW.getLabel(context))
                .setOnMenuItemClickListener {
                    DialogStyleFactory.showUnfollowDialog(context) {
                        listener?.onFollowChanged(user.uid, false)
                    }
                    true
                }
            }
        }
    }

    fun configure(
        listener: ContactActionListener,
        longClickEnabled: Boolean,
        menuTypes: List<ContactMenuType>
    ) {
        this.listener = listener
        this.longClickEnabled = longClickEnabled
        this.menuTypes = menuTypes
    }

    fun setData(dataList: List<UserOutBase>) {
        users = dataList
        notifyDataSetChanged()
    }

    /**
     * Example: with 20 users and 20 new ones, rows 20 to 39 are reported inserted; a new list is
     * built and assigned to users.
     */
    fun appendUsers(newUsers: List<UserOutBase>) {
        val prevCount = users.size
        users = users.toMutableList().apply { addAll(newUsers) }
        notifyItemRangeInserted(prevCount, newUsers.size)
    }

    /**
     * Only the first user with this uid is removed; an unknown uid leaves the list and the view
     * untouched.
     */
    fun removeUser(uid: Int) {
        val index = users.indexOfFirst { it.uid == uid }
        if (index < 0) return
        users = users.toMutableList().apply { removeAt(index) }
        notifyItemRemoved(index)
    }

}
