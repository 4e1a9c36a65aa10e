/*
 * Builds a rounded, grey, fixed-height card for an AI artwork settings entry, with an icon, title
 * and arrow on top and a small value label at the bottom. AIArtworkConfigSimpleItemView puts
 * together the title row, the arrow and the value text defined here. The title row keeps its own
 * font-size state and shrinks the title across recompositions until the text layout stops
 * reporting overflow.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

@Composable
fun AIArtworkConfigSimpleItemView(
    modifier: Modifier = Modifier,
    title: String,
    icon: Painter,
    value: String,
    color: Color? = null
) {
    // Clip, background and height come before the caller's modifier, so a width passed in sizes
    // the grey rounded card, and the padding after it insets the content.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(id = R.color.domo_french_grey_color))
            .height(64.dp)
            .then(modifier)
            .padding(start = 12.dp, end = 4.dp, top = 12.dp, bottom = 12.dp)
    ) {
        AIArtworkAdvancedConfigItemTitleView(
            title = title, icon = icon
        ) {
            AIArtworkAdvancedConfigItemArrow()
        }
        // The weighted spacer takes the height left in the 64dp column, which pins the value text
        // to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        AIArtworkAdvancedConfigItemValueText(text = value, color = color)
    }
}

@Composable
fun AIArtworkAdvancedConfigItemArrow() {
    Image(
        painter = painterResource(id = R.drawable.ai_artwork_config_item_arrow),
        contentDescription = "Arrow",
        modifier = Modifier.size(20.dp)
    )
}

@Composable
fun AIArtworkAdvancedConfigItemTitleView(
    modifier: Modifier = Modifier,
    title: String,
    icon: Painter,
    extra: @Composable RowScope.() -> Unit
) {
    val body1 = MaterialTheme.typography.body1
    // Kept across recompositions, so each shrink builds on the last one rather than starting again
    // from body1.
    var titleStyle by remember { mutableStateOf(body1) }
    var overflowing by remember { mutableStateOf(false) }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = icon, contentDescription = title, modifier = Modifier.size(20.dp)
        )

        // Shrinks the title until it fits on one line; it is only drawn once it fits.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp)
                .drawWithContent {
                    // The text stays invisible until onTextLayout sets this flag, so the user
                    // never sees the larger sizes that were tried along the way.
                    if (overflowing) {
                        drawContent()
                    }
                },
            text = title, color = colorResource(id = R.color.domo_black_white),
            fontWeight = FontWeight.Medium, softWrap = false, maxLines = 1,
            style = titleStyle, onTextLayout = {
                if (it.hasVisualOverflow) {
                    // Each assignment triggers another layout pass, so the size keeps dropping by
                    // 10% until the title fits, for example from 16sp to 14.4sp and then 12.96sp.
                    titleStyle =
                        titleStyle.copy(fontSize = titleStyle.fontSize * 0.9)
                } else {
                    overflowing = true
                }
            }
        )

        // The title's weight(1f) gives this trailing content its natural width and lets the title
        // take only the space left over.
        extra()
    }
}

@Composable
fun AIArtworkAdvancedConfigItemValueText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color? = null
) {
    // A null color falls back to the resource color, so callers pass a color only to highlight a
    // value.
    Text(
        text = text, modifier = modifier,
        color = color
            ?: colorResource(id = R.color.dimo_input_hit), fontSize = 12.sp,
        fontWeight = FontWeight.Normal
    )
}


/**
 * The 128dp width makes the card narrow, which exercises the title-shrinking path.
 */
@Preview
@Composable
private fun PreviewAIArtworkConfigSimpleItemView() {
    AIArtworkConfigSimpleItemView(
        modifier = Modifier.width(128.dp),
        title = "尺寸",
        icon = painterResource(id = R.drawable.ai_image_size_horizontal),
        value = "标准 (竖版)"
    )
}
