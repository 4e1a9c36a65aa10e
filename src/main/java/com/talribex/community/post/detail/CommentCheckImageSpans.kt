/*
 * Builds a SpannableString that shows an inline icon followed by a localized label, with the icon
 * and label sharing one link color and one click callback.
 */
package com.talribex.community.post.detail

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.annotation.ColorInt
import com.talribex.community.R
import com.talribex.community.custom.CenteredImageSpan
import sh.tyy.tycore.common.ColoredClickableSpan

/**
 * 构建"检查图片"入口富文本
 *
 * 结构：[空格][图标 ImageSpan][空格][文字][空格]
 *
 * @param context 上下文
 * @param linkColor 文字链接颜色
 * @param onClick 点击回调
 */
object CommentCheckImageSpans {
    fun buildCheckImageText(
        context: Context,
        @ColorInt linkColor: Int,
        onClick: () -> Unit
    ): SpannableString {
        val text = context.getString(R.string.comment_check_image)
        // The four letters of this six-character placeholder are drawn over by the icon, and its
        // two spaces separate the icon from the string start and from the label.
        val iconPlaceholder = " ICON "
        val spannable = SpannableString("$iconPlaceholder$text ")

        // ImageSpan：图标
        val iconDrawable = R.drawable.comment_check_image_icon
        // The range 1 to 1 + 6 - 2 = 5 covers indices 1 to 4, exactly the letters ICON, so both
        // placeholder spaces stay plain text.
        spannable.setSpan(
            CenteredImageSpan(context, iconDrawable),
            1, 1 + iconPlaceholder.length - 2, // 占位符对应图标位置
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // ClickableSpan：图标与文字（带颜色 + 点击）
        spannable.setSpan(
            object : ColoredClickableSpan(linkColor) {
                // The click span runs from index 1 to length - 1, so the icon, the middle space
                // and the label react to taps but the outer spaces do not; a 4-character label
                // gives length 11 and a span of 1 to 10.
                override fun onClick(widget: View) {
                    onClick.invoke()
                }
            },
            1,                          // 从图标开始
            spannable.length - 1,       // 到末尾空格前结束
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
}
