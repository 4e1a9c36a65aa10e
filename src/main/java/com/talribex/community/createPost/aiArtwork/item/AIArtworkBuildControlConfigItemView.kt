/*
 * Renders the build-control tile of the AI artwork advanced settings, and its layout depends on
 * whether a control is set. With null data it shows a title, an empty-state hint and an add icon.
 * With data it shows a title with an arrow and a card that holds the control label, a delete icon,
 * a strength slider with its formatted value, and a cropped reference thumbnail. Every user action
 * goes to the optional AdvancedSettingsCallback. The composables keep no state, so the slider only
 * moves when the caller passes the new strength back in.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talribex.community.createPost.aiArtwork.item

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.NoRippleTheme
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.picker.AIBuildControlDetailData
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.DomoUriPainter

/**
 * This composable is stateless because strength is hoisted to the caller. When callback is null,
 * the safe calls turn every tap into a no-op.
 */
@Composable
fun AIArtworkBuildControlConfigItemView(
    modifier: Modifier = Modifier,
    data: AIBuildControlDetailData?,
    strength: Float,
    callback: AdvancedSettingsCallback?,
) {
    // Clip comes before background so the fill gets rounded corners. Clickable comes before the
    // caller's modifier and the inner padding, so the padded area also responds to taps.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.domo_french_grey_color))
            .domoSingleClickable {
                // A tap on the tile outside the card's own click area calls onReset.
                callback?.onReset()
            }
            .then(modifier)
            .padding(start = 12.dp, top = 12.dp, end = 4.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all the width left after the trailing add icon, which
        // exists only when data is null.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            AIArtworkAdvancedConfigItemTitleView(
                title = stringResource(R.string.domo_ai_build_control),
                icon = painterResource(R.drawable.ai_artwork_build_control),
            ) {
                // This is the title view's trailing content, and the arrow shows only when a
                // control is configured.
                if (data != null) {
                    AIArtworkAdvancedConfigItemArrow()
                }
            }
            if (data != null) {
                // Each card action maps to a different callback method. A card tap calls onClose,
                // a slider drag calls onValueChanged, a thumbnail tap calls onDismiss, and a
                // delete-icon tap calls onStart.
                ControlContentView(
                    modifier = Modifier
                        .padding(
                            top = 4.dp,
                            end = 8.dp,
                        )
                        .domoSingleClickable {
                            callback?.onClose()
                        },
                    data = data,
                    strength = strength,
                    onValueChanged = { callback?.onValueChanged(it) },
                    onPreviewClick = { callback?.onDismiss() },
                    onDelete = { callback?.onStart() },
                )
            } else {
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = stringResource(R.string.domo_ai_artwork_control_empty_text),
                    color = colorResource(R.color.domo_primary_text_color),
                    fontSize = 12.sp,
                )
            }
        }

        // The add icon appears only in the empty state, the reverse of the arrow shown when data
        // is present.
        if (data == null) {
            Image(
                modifier = Modifier.size(20.dp),
                painter = painterResource(R.drawable.ai_artwork_add_build_control),
                contentDescription = "",
            )
        }
    }
}

@Composable
@Preview
private fun AIArtworkBuildControlConfigItemViewPreEmptyView() {
    // This preview shows the empty state with no callback, so taps do nothing.
    AIArtworkBuildControlConfigItemView(
        data = null,
        strength = 0.2f,
        callback = null,
    )
}

@Composable
@Preview
private fun AIArtworkBuildControlConfigItemViewPreview() {
    // This preview shows the populated state, with the thumbnail loaded from a remote URI through
    // DomoUriPainter.
    AIArtworkBuildControlConfigItemView(
        data = AIBuildControlDetailData(
            imageUri = "https://app.example/_next/static/media/about-header-icon@2x.cb92aef1.png",
            controlType = AIControlType.IMG2IMG,
            orientation = AIArtworkOrientation.PORTRAIT,
        ),
        strength = 0.2f,
        callback = null,
    )
}

/**
 * The card stacks a header row, a hairline divider and the slider row. The default empty lambdas
 * let callers leave out preview and delete handling.
 */
@Composable
private fun ControlContentView(
    modifier: Modifier = Modifier,
    data: AIBuildControlDetailData,
    strength: Float,
    onValueChanged: (Float) -> Unit,
    onPreviewClick: () -> Unit = {},
    onDelete: () -> Unit = {},
) {
    // The caller's modifier is applied first, so its padding sits outside the border and its click
    // handler covers the whole card.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .border(0.5.dp, colorResource(R.color.separator_view_color), RoundedCornerShape(8.dp))
            .background(colorResource(R.color.domo_background))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The header label's string resource is chosen by the control type.
            Text(
                text = stringResource(data.controlType.getReferenceImageResId()),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                color = colorResource(R.color.domo_text_black_and_white),
            )
            // The delete icon has its own click handler, which forwards to onDelete rather than
            // the card's handler.
            Image(
                modifier = Modifier
                    .size(20.dp)
                    .domoSingleClickable {
                        onDelete()
                    },
                painter = painterResource(R.drawable.ai_artwork_build_control_delete),
                contentDescription = "",
            )
        }
        // A 0.5dp full-width spacer painted with the separator color acts as the divider between
        // the header and the slider row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(colorResource(R.color.separator_view_color)),
        )
        Row(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, top = 12.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Strength is passed as the format argument of the similarity string picked by
                // control type. The text is built through LocalContext's getString instead of
                // stringResource.
                Text(
                    text = LocalContext.current.getString(
                        data.controlType.getSimilarityResId(),
                        strength,
                    ),
                    fontSize = 13.sp,
                    color = colorResource(R.color.domo_text_black_and_white),
                )
                // Ripple feedback is turned off for the slider inside this scope only.
                CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {
                    // The control type's strength range is rebuilt as a closed float range on each
                    // recomposition and becomes the slider's value range.
                    val range = data.controlType.getStrengthRange().start..data.controlType.getStrengthRange().endInclusive
                    // steps = 100 puts 100 stops between the two ends, which gives 101 equal
                    // intervals. For a 0 to 1 range, the value snaps to multiples of about 0.0099.
                    // Because value is the incoming strength, the thumb stays put unless the
                    // caller updates strength from onValueChanged.
                    Slider(
                        value = strength,
                        onValueChange = onValueChanged,
                        valueRange = range,
                        steps = 100,
                        colors = SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = colorResource(R.color.domo_static_green),
                            inactiveTrackColor = colorResource(R.color.domo_ai_artwork_slider_inactive_track_color),
                            activeTickColor = colorResource(R.color.domo_static_green),
                            inactiveTickColor = colorResource(R.color.domo_ai_artwork_slider_inactive_track_color),
                        ),
                    )
                }
            }
            // The thumbnail is 40dp and cropped to fill its rounded square. imageUri is parsed on
            // each composition, and a tap calls onPreviewClick.
            Image(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .domoSingleClickable {
                        onPreviewClick()
                    },
                painter = DomoUriPainter(uri = Uri.parse(data.imageUri)),
                contentDescription = "",
                contentScale = ContentScale.Crop,
            )
        }
    }
}
