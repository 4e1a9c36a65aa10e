/*
 * Draws a rounded settings card with a title row and a Material 3 slider under it that edits a
 * float value. The title row shows the current value and an arrow. The slider works on a local
 * copy of the value, which is reset whenever the caller passes a different value. Dragging updates
 * that copy and can report each move through onValueChange, but only releasing the thumb reports
 * through onValueChangeFinished. Tapping the card or its title calls onClick. A light/dark preview
 * connects the card to local state ranging from 0 to 100.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.talribex.community.R
import com.talribex.community.common.compose.NoRippleTheme
import com.talribex.community.common.compose.domoSingleClickable

/**
 * When displayText is not null, it replaces the valueDisplayTrans output, so the label stops
 * following the drag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AIArtworkAdvancedConfigSliderItemView(
    modifier: Modifier = Modifier,
    title: String,
    icon: Painter,
    value: Float,
    onValueChangeFinished: ((Float) -> Unit),
    valueDisplayTrans: ((Float) -> String),
    steps: Int = 0,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    enabled: Boolean = true,
    onClick: (() -> Unit),
    displayText: String? = null,
    onValueChange: ((Float) -> Unit)? = null,
    trailing: @Composable BoxScope.() -> Unit = {}
) {
    // Keyed on value, so the local copy is rebuilt only when the caller passes a different number.
    // If the caller ignores the finished value, the slider keeps showing where the user left it.
    var currentValue by remember(value) { mutableStateOf(value) }

    // The caller's modifier comes after the clip and background, so any padding it adds is drawn
    // as grey margin inside the rounded card.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.domo_french_grey_color))
            .then(modifier)
            .domoSingleClickable(onClick = { onClick() })
            .height(64.dp)
            .padding(
                start = 4.dp,
                top = 12.dp,
                end = 4.dp,
                bottom = 12.dp
            )
    ) {
        // The title gets its own click handler and a raised zIndex, so taps on it reach onClick as
        // well.
        AIArtworkAdvancedConfigItemTitleView(
            modifier = Modifier
                .padding(start = 8.dp)
                .zIndex(9f)
                .domoSingleClickable(onClick = { onClick() }),
            title = title,
            icon = icon,
            extra = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // valueDisplayTrans receives the dragged copy, not the caller's value. With
                    // the preview's format, 50f shows as "50.0".
                    Text(
                        text = displayText ?: valueDisplayTrans(currentValue),
                        fontSize = 12.sp,
                        color = colorResource(R.color.dimo_input_hit),
                        fontWeight = FontWeight.Normal
                    )
                    AIArtworkAdvancedConfigItemArrow()
                }
            }
        )
        // This weighted spacer takes up the space left in the fixed 64dp column, which pushes the
        // slider to the bottom edge.
        Spacer(
            Modifier
                .weight(1f)
        )
        // Disables ripple for the slider. It applies only inside this provider.
        CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {  // 禁用涟漪
            // Remembered so that press and drag state survive recomposition during a drag.
            val interactionSource = remember { MutableInteractionSource() }
            val colors = SliderDefaults.colors(
                thumbColor = Color.White,
                inactiveTrackColor = colorResource(id = R.color.domo_ai_artwork_slider_inactive_track_color),
                inactiveTickColor = colorResource(id = R.color.domo_ai_artwork_slider_inactive_track_color),
                activeTickColor = colorResource(id = R.color.domo_static_green),
                activeTrackColor = colorResource(id = R.color.domo_static_green)
            )
            Box {
                // trailing is drawn first, so the slider paints over it inside the same Box.
                trailing()
                // The finished callback reads currentValue, which is the last value set by
                // onValueChange. With steps 99 over 0..100, there are 101 positions, one per whole
                // number.
                Slider(
                    modifier = Modifier
                        .padding(2.dp),
                    value = currentValue,
                    onValueChange = {
                        currentValue = it
                        onValueChange?.invoke(it)
                    },
                    onValueChangeFinished = {
                        onValueChangeFinished(currentValue)
                    },
                    valueRange = valueRange,
                    steps = steps,
                    enabled = enabled,
                    colors = colors,
                    interactionSource = interactionSource,
                )
            }
        }
    }

}

@PreviewLightDark
@Composable
private fun PreviewAIArtworkAdvancedConfigSliderItemView() {

    // The preview holds the value itself, and the card reports back to it only when a drag ends.
    var value by remember { mutableStateOf(50f) }

    AIArtworkAdvancedConfigSliderItemView(modifier = Modifier
        .width(128.dp)
        .clickable {
            // Resetting to 50 changes the remember key only if the value was something else. If
            // the value is already 50, the card keeps its current local copy.
            value = 50f
        },
        title = "CFG值",
        icon = painterResource(com.talribex.community.R.drawable.ai_artwork_advanced_cfg_value),
        value = value,
        onValueChangeFinished = { newValue ->
            value = newValue
        },
        valueDisplayTrans = { "%.1f".format(it) },
        steps = 99,
        valueRange = 0f..100f,
        onClick = {}
    )
}
