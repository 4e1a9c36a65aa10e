/*
 * Attaches a ClickableSpan to the first place where match occurs in input.
 */
package sh.tyy.dalvotia.alertdialog

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan

fun setClickableSpan(input: SpannableString, match: String, newSpan: ClickableSpan) =
    applySpan(input, match, newSpan)

private fun applySpan(input: SpannableString, match: String, newSpan: ClickableSpan) {
    val startIndex = input.indexOf(match)
    input.setSpan(newSpan, startIndex, startIndex + match.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
