package com.talribex.community.notification

import android.text.format.DateUtils
import android.view.View
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DomoConversationItemBinding
import com.bumptech.glide.Glide
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * An IM conversation row of the Notifications tab: the partner's icon and name, the time of the
 * last message and the unread count.
 */
class ConversationViewHolder(val binding: DomoConversationItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(conversation: ConversationInfo, listener: ConversationActionListener?, isLastItem: Boolean) {
        binding.titleTextView.text = conversation.title
        binding.subtitleTextView.text = null
        binding.timeTextView.text = if (conversation.lastMessageTime > 0) {
            // The IM SDK gives the time in seconds.
            DateUtils.getRelativeTimeSpanString(conversation.lastMessageTime * 1000)
        } else null
        binding.redDotView.visibility = if (conversation.unRead > 0) View.VISIBLE else View.GONE
        binding.redDotView.text = conversation.unRead.toString()
        binding.disturbImageView.visibility = View.GONE
        binding.separatorView.isInvisible = isLastItem
        Glide.with(binding.root.context)
            .load(conversation.iconUrlList.firstOrNull())
            .into(binding.iconImageView)
        itemView.setDebouncedClickListener {
            listener?.onConversationClicked(conversation)
        }
    }
}
