package com.talribex.community.notification.comment

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.TipsNotificationReadBinding

/**
 * The row between the unread and the read comment notifications.
 */
class ReadTipsViewHolder(val binding: TipsNotificationReadBinding) : RecyclerView.ViewHolder(binding.root)
