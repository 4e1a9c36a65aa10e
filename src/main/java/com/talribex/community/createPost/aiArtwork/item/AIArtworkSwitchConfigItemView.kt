/*
 * Draws a rounded grey card with a title row that ends in a toggle switch and a description line
 * at the bottom. The switch keeps no state of its own. It shows `checked` and reports taps through
 * `onCheckedChange`, so the caller must store the new value and pass it back in. A tap on the card
 * body goes to `onClick`, which is separate from the switch.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable

@Composable
fun AIArtworkSwitchConfigItemView(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    icon: Painter,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onClick: () -> Unit = {},
) {
    // Clip and background come before the caller's modifier, so any modifiers the caller passes
    // act inside the rounded grey area.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.domo_french_grey_color))
            .height(64.dp)
            .then(modifier)
            .domoSingleClickable(onClick = { onClick() })
            .padding(start = 12.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
    ) {
        AIArtworkAdvancedConfigItemTitleView(
            title = title,
            icon = icon,
            extra = {
                Switch(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    modifier = Modifier.height(20.dp),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = colorResource(R.color.domo_static_green),
                        checkedTrackAlpha = 1f
                    )
                )
            }
        )
        // The weighted spacer takes the height that is left over in the 64dp column, which pushes
        // the description to the bottom of the card.
        Spacer(modifier = Modifier.weight(1f))
        AIArtworkAdvancedConfigItemValueText(
            text = description
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // `remember` keeps the toggle value across recompositions, so the preview switch really flips
    // when tapped.
    val checked = remember {
        mutableStateOf(false)
    }
    // The lambda ignores the value it is given and inverts the stored one instead. For a lone
    // switch the result is the same.
    AIArtworkSwitchConfigItemView(
        modifier = Modifier.size(128.dp),
        title = "眼镜",
        description = "生成戴眼镜图片",
        icon = painterResource(R.drawable.ai_artwork_advanced_watermark),
        checked = checked.value,
        onCheckedChange = {
            checked.value = !checked.value
        },
        onClick = {}
    )
}
