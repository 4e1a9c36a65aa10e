/*
 * A tab bubble that shows a label and an optional count dot. setBadge stores whether the dot is
 * allowed at all, and setShowDot can later update the count alone while still honoring that stored
 * flag.
 */
package com.talribex.community.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding2.DomoTabLayoutBubbleCustomViewBinding
import com.talribex.community.R

class NotificationBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = DomoTabLayoutBubbleCustomViewBinding.inflate(
        LayoutInflater.from(context), this
    )
    private var dotVisible: Boolean = false

    fun setBadge(text: String, showDot: Boolean, count: Int = 0) {
        binding.textView.text = text
        dotVisible = showDot
        setShowDot(count)
    }

    /**
     * The dot shows only when setBadge enabled it and count is at least 1. Counts above 99 show
     * the "more" string formatted with 99, and zero or negative counts leave empty text.
     */
    fun setShowDot(count: Int) {
        binding.dotView.isVisible = dotVisible && count >= 1
        binding.dotView.text = when {
            count in 1..99 -> count.toString()
            count > 99 -> resources.getString(R.string.dot_text_more_notifications, 99)
            else -> ""
        }
    }
}
