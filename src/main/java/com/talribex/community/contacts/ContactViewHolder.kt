/*
 * Binds one contact row: it loads the avatar with Glide, shows the username through withUPrefix,
 * and wires the two buttons and the row itself to the optional listener and to navigation. Button
 * visibility is set in two passes inside bind, and the follower check at the end has the last word
 * on the add-friend button.
 */
package com.talribex.community.contacts

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ContactsUserViewHolderBinding
import com.bumptech.glide.Glide
import com.talribex.community.common.findNavController
import com.talribex.community.common.withUPrefix
import com.talribex.community.loadUserAvatar
import com.talribex.community.navigateToUserDetail
import com.talribex.community.service.model.UserFollower
import com.talribex.community.service.model.UserOutBase
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

class ContactViewHolder(private val binding: ContactsUserViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // Rounds the add-friend button with a 14dp corner outline once per holder, so reusing the
        // holder across bind calls does not repeat this.
        binding.addFriendButton.clipToRoundedOutline(DimensionUtils.dpToPx(14))
    }

    fun bind(
        user: UserOutBase,
        showButtons: Boolean,
        listener: ContactsUserListAdapter.ContactActionListener?
    ) {
        val context = itemView.context
        Glide.with(context).loadUserAvatar(user.avatarIcon)
            .into(binding.avatarImageView)

        binding.userNameTextView.text = user.username.withUPrefix()

        // The follower check further down overwrites addFriendButton visibility, so in effect
        // showButtons only governs removeFollowerButton.
        if (showButtons) {
            binding.addFriendButton.visibility = View.VISIBLE
            binding.removeFollowerButton.visibility = View.VISIBLE
        } else {
            binding.addFriendButton.visibility = View.GONE
            binding.removeFollowerButton.visibility = View.GONE
        }

        // Listeners are replaced on each bind so that a recycled row reports the uid of the user
        // it now shows. With a null listener these clicks do nothing.
        binding.addFriendButton.setOnClickListener { view ->
            listener?.onFollowChanged(user.uid, true)
        }
        binding.removeFollowerButton.setOnClickListener { view ->
            listener?.onUserSelected(user.uid)
        }
        // If no NavController is found, the tap is ignored.
        itemView.setOnClickListener { view ->
            val navController = view.findNavController()

            navController?.navigateToUserDetail(user.uid)
        }

        // The follow-back button is only offered to followers who are not followed yet
        if (user is UserFollower) {
            if (!user.followed) {
                binding.addFriendButton.visibility = View.VISIBLE
            } else {
                binding.addFriendButton.visibility = View.GONE
            }
        } else {
            binding.addFriendButton.visibility = View.GONE
        }
    }
}
