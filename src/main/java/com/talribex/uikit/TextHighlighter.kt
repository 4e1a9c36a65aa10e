/*
 * Colors the first case-insensitive match of query in text with the given span. With a null query
 * or no match, the plain text is set. Example: text "Hello" with query "ll" starts at 2 and ends
 * at 4, so "ll" is colored.
 */
package com.talribex.uikit

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

fun TextView.highlightText(text: String?, query: String?, highlightColor: ForegroundColorSpan) {
    if (query != null) {
        val startIndex = text?.indexOf(query, ignoreCase = true) ?: -1
        if (startIndex != -1) {
            val spannableString = SpannableString(text)
            val endIndex = startIndex + query.length
            spannableString.setSpan(
                highlightColor, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            this.text = spannableString
            return
        }
    }
    // 不需要高亮的情况，直接设置它原本的文本
    this.text = text
}
