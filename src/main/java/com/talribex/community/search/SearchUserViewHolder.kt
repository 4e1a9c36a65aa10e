/*
 * Binds one user search result row. It loads the avatar, shows the prefixed username and a
 * formatted line with mo and uid, and sets up a follow button. The button's colors, label and
 * click action depend on two relationship flags. A click either asks the listener to follow at
 * once or, when the row already shows following, asks for confirmation before requesting an
 * unfollow.
 */
package com.talribex.community.search

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.common.showUnfollowDialog
import com.talribex.community.common.withUPrefix
import com.talribex.community.loadUserAvatar
import com.talribex.community.service.model.SearchUserOut
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.UserSearchViewHolderBinding
import platform.DimensionUtils

class SearchUserViewHolder(val binding: UserSearchViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // Rounds the button's outline once per holder, since the corner radius does not depend on
        // the bound user.
        binding.followStateButton.clipToRoundedOutline(DimensionUtils.dpToPx(14))
    }

    fun bind(user: SearchUserOut, listener: UserSearchAdapter.FollowListener) {
        val context = itemView.context

        Glide.with(context).loadUserAvatar(user.avatarIcon).into(binding.avatarImageView)
        binding.userNameTextView.text = user.username.withUPrefix()
        binding.moAndUidTextView.text =
            context.getString(R.string.domo_search_user_mo_and_uid, user.mo, user.uid)

        binding.followStateButton.apply {
            val currentUser = UserCenter.instance.user
            // Hides the button only when someone is signed in and this row is that same user. With
            // no signed-in user the button stays visible.
            isVisible = currentUser?.let { user.uid != currentUser.uid } ?: true
            // Holds what a click will request: true for the two states that offer following, false
            // when the user is already followed.
            val follow: Boolean
            // followed is checked before followedMe, so a mutual follow shows the followed state
            // rather than the add-friend state.
            if (user.followed) { // source followed target
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.domo_joined_subdomo_bg
                    )
                )
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.domo_primary_text_color
                    )
                )
                text = context.getString(R.string.domo_followed)
                follow = false
            } else if (user.followedMe) { // target followed source
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.domo_static_green
                    )
                )
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
                text = context.getString(R.string.domo_add_friend)
                follow = true
            } else {
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.domo_static_green
                    )
                )
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
                text = context.getString(R.string.domo_follow)
                follow = true
            }
            // The listener is replaced on every bind, so a recycled row acts on the uid and state
            // of the user it currently shows.
            setOnClickListener {
                if (follow) {
                    listener.onFollowChanged(user.uid, true)
                } else {
                    // The listener receives false only if the dialog's confirm callback runs.
                    // Dismissing the dialog changes nothing.
                    DialogStyleFactory.showUnfollowDialog(it.context) {
                        listener.onFollowChanged(user.uid, false)
                    }
                }
            }
        }


    }
}
