/*
 * Header row for a comment collection: avatar, prefixed user name, relative creation time, VIP and
 * sticky icons, and a more button. bindCollection stores the collection and listener, then passes
 * extracted fields to bindHeader. bindHeader can also be called directly with raw values, but it
 * does not update the stored collection. Avatar, name and more taps use debounced listeners and
 * read the stored collection, so they do nothing until bindCollection supplies a non-null
 * collection.
 */
package com.talribex.community.post.detail

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import app.ui.binding2.CommentHeaderViewBinding
import com.talribex.community.DateFormatter
import com.talribex.community.DeepLinkRouter
import com.talribex.community.common.withUPrefix
import com.talribex.community.loadUserAvatar
import com.talribex.community.service.model.CommentCollection
import sh.tyy.tycore.common.setDebouncedClickListener
import java.util.Date

class CommentHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    interface MoreClickListener {
        fun onMoreClick(view: View, id: String)
    }

    private var listener: MoreClickListener? = null
    private val binding = CommentHeaderViewBinding.inflate(LayoutInflater.from(context), this)
    private var collection: CommentCollection? = null
    private var showMoreButton: Boolean = false

    init {
        // Uses the user of the last bound collection, which may differ from what bindHeader last
        // displayed.
        binding.avatarImageView.setDebouncedClickListener { view ->
            collection?.user?.uid?.let { uid ->
                DeepLinkRouter.showUserSummaryForView(view, uid)
            }
        }
        binding.moreButton.setDebouncedClickListener {
            // Returns from the lambda only, so a tap without a bound collection is ignored.
            val collectionId = collection?.id ?: return@setDebouncedClickListener
            // Passes the more button as the anchor view for whatever the listener opens.
            listener?.onMoreClick(binding.moreButton, collectionId)
        }
        binding.userNameTextView.setDebouncedClickListener { view ->
            collection?.user?.uid?.let { uid ->
                DeepLinkRouter.showUserSummaryForView(view, uid)
            }
        }
    }

    fun isShowMoreButton() = showMoreButton

    fun bindHeader(
        userPortrait: Uri?,
        userName: String?,
        createdAt: Date?,
        isVip: Boolean,
        isSticky: Boolean,
    ) {
        val postTime = createdAt
        Glide.with(context).loadUserAvatar(userPortrait).into(binding.avatarImageView)
        // The separator appears only when both sides exist. For example, an empty name with a date
        // hides it.
        binding.titleSeparatorTextView.isVisible = !userName.isNullOrEmpty() && postTime != null
        binding.userNameTextView.text = userName?.withUPrefix()
        // With a null createdAt, the date text is cleared and the view is hidden on the next line.
        binding.dateTextView.text = postTime?.let { DateFormatter.formatRelativeTime(context, it) }
        binding.dateTextView.isVisible = postTime != null
        binding.vipIconImageView.isVisible = isVip
        binding.stickyImageView.isVisible = isSticky
    }

    fun bindCollection(
        collection: CommentCollection?,
        moreClickListener: MoreClickListener?,
        isVip: Boolean = false,
    ) {
        this.listener = moreClickListener
        this.collection = collection
        // The == true comparisons turn a missing collection or user into false for the VIP and
        // sticky icons.
        bindHeader(
            collection?.user?.avatarIcon,
            collection?.user?.username,
            collection?.createdAt,
            collection?.user?.isVip == true,
            collection?.isSticky == true,
        )
    }

    fun setShowMoreButton(showMoreButton: Boolean) {
        this.showMoreButton = showMoreButton
        // Invisible rather than gone, so the header layout keeps the button's space.
        binding.moreButton.isInvisible = !showMoreButton
    }
}
