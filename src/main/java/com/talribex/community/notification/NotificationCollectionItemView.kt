package com.talribex.community.notification

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.ui.binding2.NotificationCollectionItemBinding
import com.talribex.community.R

/** One collection row (comments or votes) of the notification summary: unread dot, latest-activity subtitle, separator. */
class NotificationCollectionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = NotificationCollectionItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    /** No count or none unread hides the dot; more than 99 shows the capped text, as the tab badge does. */
    fun setUnreadCount(count: Int?) {
        val unread = count ?: 0
        binding.redDotView.isVisible = unread > 0
        binding.redDotView.text = when {
            unread > 99 -> resources.getString(R.string.dot_text_more_notifications, 99)
            unread > 0 -> unread.toString()
            else -> ""
        }
    }

    fun setSubtitle(subtitle: String?) {
        binding.subtitleTextView.text = subtitle
        binding.subtitleTextView.isVisible = subtitle != null
    }

    fun setSeparatorHidden(hidden: Boolean) {
        binding.separatorView.isInvisible = hidden
    }
}
