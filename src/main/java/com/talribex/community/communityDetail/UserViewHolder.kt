/*
 * Binds one user row: Glide loads the avatar, the username is passed through withUPrefix, and a
 * tap reports the user's uid.
 */
package com.talribex.community.communityDetail

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.binding2.UserListItemBinding
import com.talribex.community.common.withUPrefix
import com.talribex.community.loadUserAvatar
import com.talribex.community.service.model.SimpleUser

class UserViewHolder(val binding: UserListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindUser(user: SimpleUser, onClickItem: (uid: Int) -> Unit) {
        Glide.with(itemView.context)
            .loadUserAvatar(user.avatarIcon)
            .into(binding.avatarImageView)

        binding.userNameTextView.text = user.username.withUPrefix()

        // The listener is replaced on each bind, so a recycled row reports the uid of the user it
        // shows now.
        itemView.setOnClickListener {
            onClickItem(user.uid)
        }
    }
}
