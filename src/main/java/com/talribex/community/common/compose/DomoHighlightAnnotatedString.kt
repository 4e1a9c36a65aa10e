/*
 * Builds an annotated string that gives the first match of highlightText the highlight style and
 * the text around it the plain style.
 */
package com.talribex.community.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

@Composable
fun DomoHighlightAnnotatedString(
    highlightText: String,
    text: String,
    textStyle: SpanStyle = SpanStyle(),
    highlightStyle: SpanStyle = SpanStyle()
): AnnotatedString {
    // With limit 2, "a-b-c" split on "-" gives ["a", "b-c"], so later matches stay in the tail;
    // with no match the list holds only the whole text.
    val textSplit = text.split(highlightText, limit = 2)
    return buildAnnotatedString {
        textSplit.getOrNull(0)?.also { firstPart ->
            if (firstPart.isNotEmpty()) {
                withStyle(textStyle) {
                    append(firstPart)
                }
            }
        }
        // Appended whether or not a match was found.
        withStyle(highlightStyle) {
            append(highlightText)
        }
        textSplit.getOrNull(1)?.also { lastPart ->
            if (lastPart.isNotEmpty()) {
                withStyle(textStyle) {
                    append(lastPart)
                }
            }
        }
    }
}
