/*
 * A header row showing a user's avatar, name, relative creation time, and VIP and sticky markers.
 * bindUser stores the user id and fills every child view. The name and avatar click handlers are
 * set once at construction and read the stored id at tap time. So a tap opens the summary for
 * whichever user was bound last, and does nothing while the id is null.
 */
package com.talribex.community.userDetail

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import app.ui.binding2.UserInfoHeaderViewBinding
import com.talribex.community.DateFormatter
import com.talribex.community.DeepLinkRouter
import com.talribex.community.common.withUPrefix
import com.talribex.community.loadUserAvatar
import java.util.Date
import kotlin.jvm.JvmOverloads
import sh.tyy.tycore.common.setDebouncedClickListener

class UserInfoHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: UserInfoHeaderViewBinding

    /**
     * Written only by bindUser and read by the click handlers.
     */
    private var userId: Int? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = UserInfoHeaderViewBinding.inflate(inflater, this, true)

        // Clicks are debounced. The outer lambda's it is the tapped view, which is passed to the
        // router along with the id.
        binding.userNameTextView.setDebouncedClickListener {
            userId?.let { userId ->
                DeepLinkRouter.showUserSummaryForView(it, userId)
            }
        }
        binding.userAvatarImageView.setDebouncedClickListener {
            userId?.let { userId ->
                DeepLinkRouter.showUserSummaryForView(it, userId)
            }
        }
    }

    fun bindUser(
        userId: Int?,
        avatarIcon: Uri?,
        userName: String?,
        createdAt: Date?,
        isVip: Boolean,
        isSticky: Boolean
    ) {
        this.userId = userId

        val manager = Glide.with(context)
        // Glide is bound to this view's context, and the result goes straight into the avatar
        // image view.
        manager.loadUserAvatar(avatarIcon).into(binding.userAvatarImageView)

        // A null name sets null text, which clears any name left from an earlier bind.
        binding.userNameTextView.text = userName?.withUPrefix()
        // With no date, the time text is cleared and hidden, so rebinding a reused header never
        // shows a stale time.
        binding.createTimeTextView.text = createdAt?.let { DateFormatter.formatRelativeTime(context, it) }
        binding.createTimeTextView.isVisible = createdAt != null

        binding.vipIconImageView.isVisible = isVip
        binding.stickyImageView.isVisible = isSticky
    }
}
