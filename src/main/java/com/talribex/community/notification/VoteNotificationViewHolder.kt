package com.talribex.community.notification

import android.text.method.LinkMovementMethod
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.DeepLinkRouter
import com.talribex.community.R
import com.talribex.community.common.findNavController
import com.talribex.community.service.model.DomoVoteNotification
import com.talribex.community.toUriOrNull
import com.talribex.uikit.view.clipToBoundsOutline
import sh.tyy.tycore.common.setDebouncedClickListener
import app.ui.binding2.VoteNotificationViewHolderBinding

/**
 * Binds a DomoVoteNotification. The card shows the voted item, and the description shows the vote
 * amount.
 */
class VoteNotificationViewHolder(
    val binding: VoteNotificationViewHolderBinding,
    listener: NotificationCardView.ImageClickListener
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.cardView.setListener(listener)
        binding.redDotView.clipToBoundsOutline()
        // Needed so links in the HTML description respond to taps.
        binding.descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.root.setOnCreateContextMenuListener { menu, v, menuInfo ->
            addDeleteMenuItem(menu, v, menuInfo)
        }
    }

    private var onDeleteAction: (() -> Unit)? = null

    private fun addDeleteMenuItem(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        menu.add(itemView.context.getString(R.string.delete_text))
            .setOnMenuItemClickListener {
                onDeleteMenuItemClick(it)
            }
    }

    private fun onDeleteMenuItemClick(item: MenuItem): Boolean {
        onDeleteAction?.invoke()
        return true
    }

    fun bind(
        notification: DomoVoteNotification,
        onDeleteAction: (() -> Unit)?
    ) {
        this.onDeleteAction = onDeleteAction

        // The URL is resolved at tap time. A missing URL, an unparsable URL or no NavController
        // makes the tap do nothing.
        binding.root.setDebouncedClickListener {
            // Any exception from routing is dropped, so a failed tap leaves the screen unchanged.
            try {
                val uri = notification.url?.toUriOrNull() ?: return@setDebouncedClickListener
                val navController = itemView.findNavController() ?: return@setDebouncedClickListener
                DeepLinkRouter.handleUri(uri, navController)
            } catch (e: Exception) {
            }
        }

        // Gone rather than invisible, so read rows also give up the dot's space.
        binding.redDotView.isGone = notification.read

        binding.cardView.bindNotification(
            notification.type,
            notification.comment,
            notification.post,
            notification.subdomo,
            notification.url
        )

        // The format string is filled with the amount and then parsed as HTML in legacy mode.
        binding.descriptionTextView.text = HtmlCompat.fromHtml(
            itemView.context.getString(
                R.string.vote_notification_title_format,
                notification.amount
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }
}
