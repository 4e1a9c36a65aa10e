/*
 * Marks the first occurrence of the given text in this string with the clickable span, covering
 * exactly those characters.
 */
package com.talribex.usercenter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan

fun SpannableString.applyClickableSpan(
    text: String,
    clickableSpan: ClickableSpan
) {
    val start = indexOf(text)
    val end = start + text.length

    setSpan(
        clickableSpan,
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
