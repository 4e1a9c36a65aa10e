/*
 * A row holder that only exposes its TipsNotificationReadBinding.
 */
package com.talribex.community.notification.comment

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.TipsNotificationReadBinding

class SimpleViewHolder(val binding: TipsNotificationReadBinding) :
    RecyclerView.ViewHolder(binding.root)
