/*
 * Draws one tip row: a small circular dot followed by clickable text. Optional link text comes
 * after the main text, and a tap on it calls onLinkClick. After the text is laid out, the height
 * of its first line sets dotBias, which shifts the dot down to line up with that line; the state
 * change makes the row recompose.
 */
package com.talribex.community.common.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import platform.DimensionUtils

@Composable
fun DomoTipsItemView(
    text: String,
    linkText: String? = null,
    textStyle: SpanStyle = SpanStyle(),
    linkStyle: SpanStyle = SpanStyle(
        colorResource(R.color.domo_link_text_color)
    ),
    fontSize: TextUnit = 10.sp,
    colorRes: Int = R.color.domo_gunmetal_and_white_text_color,
    onLinkClick: () -> Unit = {},
) {
    val dotSize = DimensionUtils.dpToPx(4)
    val density = LocalDensity.current
    // Starts at 0, so the first frame draws the dot at the top; each text layout then stores the
    // offset in dp.
    var dotBias by remember { mutableStateOf(0f) }
    val annotatedText = buildAnnotatedString {
        withStyle(style = textStyle) {
            append(text)
        }
        // Pushed after the main text, so the annotation covers only the link text; clicks outside
        // that range find no annotation.
        pushStringAnnotation(tag = "URL", annotation = "")
        linkText?.let {
            withStyle(style = linkStyle) {
                append(it)
            }
        }
    }
    Row {
        // The height grows by dotBias and the top padding takes the same amount, so a 4dp circle
        // is drawn pushed down by dotBias.
        Box(
            modifier = Modifier
                .size(width = 4.dp, height = 4.dp + dotBias.dp)
                .padding(top = dotBias.dp)
                .background(
                    color = colorResource(colorRes),
                    shape = CircleShape,
                ),
        )
        // In onTextLayout the dot size is subtracted from a line height in pixels, so it is used
        // as pixels; for example, a 30px line, a 12px dot and density 3 give (30 - 12) / 2 / 3 = 3
        // dp. onClick calls onLinkClick only when the tapped offset carries a URL annotation.
        ClickableText(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            text = annotatedText,
            style = TextStyle(
                color = colorResource(colorRes),
                fontSize = fontSize,
            ),
            onTextLayout = { result ->
                // Offset the dot so it sits centred on the first line of text.
                val w = result.getLineBottom(0) - result.getLineTop(0)
                dotBias = (w - dotSize) / 2 / density.density
            },
            onClick = { offset ->
                annotatedText.getStringAnnotations("URL", offset, offset).firstOrNull()
                    ?.let { annotation ->
                        onLinkClick()
                    }
            }
        )
    }
}
