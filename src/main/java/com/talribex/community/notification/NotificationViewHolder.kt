package com.talribex.community.notification

import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talribex.community.DateFormatter
import com.talribex.community.R
import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.loadUserAvatar
import com.talribex.community.service.model.DomoNotification
import com.talribex.community.service.model.DomoNotificationType
import com.talribex.community.service.model.NotificationElemType
import com.talribex.community.smallIconUri
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils.dp
import app.ui.binding2.DomoNotificationItemBinding

/**
 * Binds one DomoNotification row. Icon size, margins and clip depend on the sender type.
 */
class NotificationViewHolder(
    val binding: DomoNotificationItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        private const val ICON_SIZE_SMALL = 48
        private const val ICON_SIZE_LARGE = 72
    }

    init {
        binding.redDotView.clipToBoundsOutline()
        // Long-pressing the row adds a single Delete item. The action is read when the item is
        // tapped, so the latest bind decides what runs.
        binding.root.setOnCreateContextMenuListener { menu, v, menuInfo ->
            addDeleteMenuItem(menu, v, menuInfo)
        }
    }

    /**
     * Replaced on every bind. When it is null, Delete still appears but tapping it does nothing.
     */
    private var onDeleteAction: (() -> Unit)? = null

    private fun addDeleteMenuItem(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        menu.add(itemView.context.getString(R.string.delete_text)).setOnMenuItemClickListener {
            onDeleteMenuItemClick(it)
        }
    }

    private fun onDeleteMenuItemClick(item: MenuItem): Boolean {
        onDeleteAction?.invoke()
        // Returning true marks the menu click as handled.
        return true
    }

    fun bind(
        notification: DomoNotification,
        onClickListener: View.OnClickListener,
        onDeleteAction: (() -> Unit)?,
        hideSeparator: Boolean
    ) {
        // Invisible rather than gone, so the row height stays the same with or without the
        // separator.
        binding.separatorView.isInvisible = hideSeparator
        this.onDeleteAction = onDeleteAction

        val sender = notification.sender
        // Recycled holders keep the previous row's size, margins, text, image and clip, so each
        // branch rewrites the values it uses.
        when (sender.type) {
            NotificationElemType.USER -> {
                binding.iconImageView.apply {
                    // Assumes the parent layout gives MarginLayoutParams. Any other type throws
                    // ClassCastException.
                    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.height = ICON_SIZE_LARGE.dp
                    layoutParams.width = ICON_SIZE_LARGE.dp
                    layoutParams.setMargins(4.dp, 0, 0, 0)
                    // Reassigning the params requests a new layout. Mutating the object alone
                    // would not.
                    setLayoutParams(layoutParams)
                }
                binding.titleTextView.apply {
                    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(4.dp, 0, 8.dp, 0)
                    setLayoutParams(layoutParams)
                    text = sender.name.withUPrefix()
                }
                Glide.with(binding.root.context).loadUserAvatar(
                    sender.avatarIcon
                ).into(binding.iconImageView)
                // A radius of 0 gives a plain rectangular clip.
                binding.iconImageView.clipToRoundedOutline(0)
            }

            NotificationElemType.SUBDOMO -> {
                binding.iconImageView.apply {
                    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.height = ICON_SIZE_SMALL.dp
                    layoutParams.width = ICON_SIZE_SMALL.dp
                    // A 48dp icon plus 12dp top and 12dp bottom margins makes 72dp, the same
                    // height as the user avatar.
                    layoutParams.setMargins(16.dp, 12.dp, 0, 12.dp)
                    setLayoutParams(layoutParams)
                }
                binding.titleTextView.apply {
                    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(16.dp, 0, 8.dp, 0)
                    setLayoutParams(layoutParams)
                    text = sender.name.withDPrefix()
                }
                Glide.with(binding.root.context)
                    .loadSubdomoIcon(sender.icon?.smallIconUri)
                    .into(binding.iconImageView)
                // A 12dp corner radius gives the subdomo icon rounded corners instead of the user
                // avatar's square clip.
                binding.iconImageView.clipToRoundedOutline(12.dp)
            }

            // With no sender type, title and image are cleared so a recycled row does not show the
            // previous sender.
            null -> {
                binding.titleTextView.text = null
                binding.iconImageView.setImageDrawable(null)
                binding.iconImageView.clipToRoundedOutline(0)
            }
        }

        // The subtitle depends on the notification type: reply and comment
        // notifications prepend the user's name to the description.
        when (notification.type) {
            DomoNotificationType.LINK,
            DomoNotificationType.MESSAGE,
            null -> {
                val descriptions = notification.description
                binding.subtitleTextView.text = descriptions
            }

            DomoNotificationType.VOTE_COMMENT,
            DomoNotificationType.VOTE_POST -> {
                val description = notification.description
                binding.subtitleTextView.text = description
            }

            DomoNotificationType.REPLY_COMMENT -> {
                // A missing user or username becomes an empty name, so the format string still
                // receives text.
                val name = notification.user?.username?.withUPrefix().orEmpty()
                val description = notification.description
                val subtitle = itemView.context.getString(
                    R.string.domo_notification_reply_comment_desc_format,
                    name, description
                )
                binding.subtitleTextView.text = subtitle
            }

            DomoNotificationType.COMMENT -> {
                val name = notification.user?.username?.withUPrefix().orEmpty()
                val subtitle = itemView.context.getString(
                    R.string.domo_notification_comment_desc_format,
                    name, notification.description
                )
                binding.subtitleTextView.text = subtitle
            }

            DomoNotificationType.POPULAR_POST -> {
                val description = notification.description
                binding.subtitleTextView.text =
                    itemView.context.getString(
                        R.string.domo_notification_popular_post_desc_format,
                        description
                    )
            }
        }
        // Read rows hide the dot but keep its space, so the text does not shift.
        binding.redDotView.isInvisible = notification.read
        binding.timeTextView.text =
            DateFormatter.formatRelativeTime(
                itemView.context,
                notification.publishDate
            )
        // The listener is replaced on each bind, so clicks always belong to the current
        // notification.
        binding.root.setOnClickListener(onClickListener)
    }
}
