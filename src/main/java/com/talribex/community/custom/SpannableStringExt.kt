/*
 * Extensions that attach spans to styled text. Two of them place a clickable span over the first
 * occurrence of a substring, and one appends text that already carries a span. All of them use
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at a span's edges does not join the span.
 */
package com.talribex.community.custom

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan

fun SpannableString.setClickableSpan(text: String, clickableSpan: ClickableSpan) {
    // The text must occur in this string, because unlike setClickableSpanIfFound there is no check
    // for an indexOf result of -1.
    val start = indexOf(text)
    setSpan(clickableSpan, start, start + text.length, (Spannable.SPAN_EXCLUSIVE_EXCLUSIVE))
}

fun SpannableStringBuilder.setClickableSpanIfFound(
    text: String,
    clickableSpan: ClickableSpan
) {
    val start = indexOf(text)
    // When the text is absent, the builder is left unchanged.
    if (start < 0) {
        return
    }
    setSpan(clickableSpan, start, start + text.length, (Spannable.SPAN_EXCLUSIVE_EXCLUSIVE))
}

/**
 * Appends text carrying the given span over exactly the appended range.
 */
fun SpannableStringBuilder.appendWithSpan(text: CharSequence, span: Any): SpannableStringBuilder =
    append(text, span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
