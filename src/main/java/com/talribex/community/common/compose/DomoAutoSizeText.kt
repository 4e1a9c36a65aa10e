/*
 * Draws text at the given font size, and after each layout whose last line is cut off with an
 * ellipsis, it shrinks the size held in remembered state; that triggers recomposition and a new
 * layout, which repeats until the text fits.
 */
package com.talribex.community.common.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.talribex.community.R

/**
 * Each shrink step keeps 90% of the current size, so 20sp becomes 18sp, then 16.2sp.
 */
private const val TEXT_SHRINK_FACTOR = 0.9f

@Composable
fun DomoAutoSizeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = colorResource(id = R.color.domo_primary_text_color),
    textAlign: TextAlign = TextAlign.Unspecified,
    textStyle: TextStyle,
    fontSize: TextUnit = textStyle.fontSize,
    maxLines: Int = 1
) {
    // Remembered without keys, so a reduced size carries over when text or fontSize change and is
    // never raised again.
    val textSize = remember {
        mutableStateOf(
            fontSize
        )
    }
    Text(
        modifier = modifier,
        text = text,
        color = color,
        fontSize = textSize.value,
        fontStyle = textStyle.fontStyle,
        fontWeight = textStyle.fontWeight,
        fontFamily = textStyle.fontFamily,
        textAlign = textAlign,
        lineHeight = textStyle.lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = {
            // Shrink the font while the last line is still ellipsized.
            if (it.isLineEllipsized(it.lineCount - 1)) {
                textSize.value = textSize.value * TEXT_SHRINK_FACTOR
            }
        }
    )
}
