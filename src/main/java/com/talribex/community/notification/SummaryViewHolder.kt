/*
 * Binds the summary card at the top of the notifications list, which has a comments entry and a
 * votes entry. Click handlers are attached once when the holder is created and navigate through
 * the view's nav controller, doing nothing when none is found. bindSummary, called on every header
 * bind, refreshes the unread counts and subtitles from the summary, which may be null. It also
 * toggles the vote entry's separator according to the adapter's empty state.
 */
package com.talribex.community.notification

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DomoNotificationHeaderViewBinding
import com.talribex.community.R
import com.talribex.community.common.findNavController
import com.talribex.community.common.withUPrefix
import com.talribex.community.navigateToCommentNotification
import com.talribex.community.navigateToVoteNotification
import com.talribex.community.service.model.NotificationSummary
import sh.tyy.tycore.common.setDebouncedClickListener

/// Two-row summary shown at the top of the Notifications tab — Comments
/// collection entry and Vote collection entry. Each of the two items
/// navigates to its respective list.
class SummaryViewHolder(val binding: DomoNotificationHeaderViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.commentCollectionItemView.setDebouncedClickListener {
            itemView.findNavController()?.navigateToCommentNotification()
        }

        binding.voteCollectionItemView.setDebouncedClickListener {
            itemView.findNavController()?.navigateToVoteNotification()
        }
    }

    fun bindSummary(summary: NotificationSummary?, isEmptyState: Boolean) {
        binding.commentCollectionItemView.apply {
            setUnreadCount(summary?.unreadCommentCount)
            val latestUser = summary?.latestCommentUser

            // A subtitle appears only when a latest commenter with a username is present;
            // otherwise it is cleared so a recycled holder shows no stale text.
            if (summary == null || latestUser == null || latestUser.username == null) {
                setSubtitle(null)
            } else {
                setSubtitle(itemView.context.getString(
                    R.string.notification_comment_collection_subtitle_format,
                    latestUser.username.withUPrefix()
                ))

            }
        }

        binding.voteCollectionItemView.apply {
            setUnreadCount(summary?.unreadVoteCount)
            // A null summary counts as 0, so the upvote subtitle shows only for a positive amount.
            val amount = summary?.unreadVoteAmount ?: 0

            if (amount > 0) {
                setSubtitle(itemView.context.getString(
                    R.string.notification_received_upvote_format,
                    amount
                ))
            } else {
                setSubtitle(null)
            }
            // The separator is hidden when the list below has no rows to separate from.
            setSeparatorHidden(isEmptyState)
        }
    }
}
