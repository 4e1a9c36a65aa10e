/*
 * Draws one settings row for choosing a reference image: with no uri it shows a plain label and a
 * placeholder text, and with a uri it shows the similarity in the title, a similarity slider, a
 * thumbnail and, for non-VIP users, an extra coin price. The similarity value is hoisted, so the
 * slider shows `similarity` as given and reports drags only through `onSimilarityChange`, as the
 * two previews do with remembered state. A tap on the thumbnail goes to `onClickReferenceImage`
 * and a tap anywhere else on the row goes to `onClick`. The file-wide suppression lets APIs
 * deprecated at error level compile here.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talribex.community.createPost.aiArtwork.item

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.common.compose.NoRippleTheme
import com.talribex.community.usercenter.UserCenter

@Composable
fun AIArtworkConfigReferenceImageItemView(
    uri: Uri?,
    similarity: Float,
    price: Int?,
    onSimilarityChange: (Float) -> Unit,
    onClick: () -> Unit,
    onClickReferenceImage: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same source survives recomposition; it is passed with `indication = null`
    // so a row tap draws no press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters: clip and background come before the caller's modifier, so a caller's
    // `fillMaxWidth` widens the grey rounded card. The 12dp vertical padding leaves 40dp of
    // content height. `clickable` comes after the padding, so taps on the padded margin do not
    // call `onClick`.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.domo_french_grey_color))
            .then(modifier)
            .height(64.dp)
            .padding(horizontal = 4.dp, vertical = 12.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Weight 1 gives this column all width left after the thumbnail and arrow, so those two
        // keep their fixed widths.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With a uri the title string takes `similarity` as a format argument; without one the
            // plain reference-image label is used and `similarity` is ignored.
            val title = if (uri != null) {
                stringResource(R.string.domo_ai_artwork_similarity, similarity)
            } else {
                stringResource(R.string.domo_ai_artwork_reference_image)
            }

            AIArtworkAdvancedConfigItemTitleView(
                modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                title = title,
                icon = painterResource(R.drawable.ai_artwork_reference_image),
                extra = {
                    if (uri != null && price != null) {
                        // The price shows only when both uri and price are non-null and the user
                        // is not VIP. A null user counts as non-VIP because of the `== true`
                        // check.
                        val isVip = UserCenter.instance.user?.isVip == true
                        if (isVip) {
                            // VIP users don't need the price displayed
                        } else {
                            AIArtworkConfigReferenceImagePriceView(price)
                        }
                    }
                }
            )

            // Fills the leftover column height so the slider or placeholder sits at the bottom of
            // the 40dp content area.
            Spacer(modifier = Modifier.weight(1f))

            if (uri != null) {
                val sliderInactiveTrackColor =
                    colorResource(id = R.color.domo_ai_artwork_slider_inactive_track_color)
                val sliderActiveTrackColor = colorResource(id = R.color.domo_static_green)

                // The slider takes its ripple from `NoRippleTheme` instead of the surrounding
                // theme.
                CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {
                    // `steps = 100` adds 100 stops between the ends, giving 102 positions and 101
                    // equal intervals. For a range of length L each stop moves the value by L/101,
                    // e.g. about 0.0099 when L is 1.
                    Slider(
                        value = similarity,
                        onValueChange = onSimilarityChange,
                        valueRange = ValidationLimits.alphaRange.start..ValidationLimits.alphaRange.endInclusive,
                        steps = 100,
                        colors = SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = sliderActiveTrackColor,
                            inactiveTrackColor = sliderInactiveTrackColor,
                            activeTickColor = sliderActiveTrackColor,
                            inactiveTickColor = sliderInactiveTrackColor,
                        )
                    )
                }
            } else {
                // Placeholder shown in place of the slider when no image is chosen.
                AIArtworkAdvancedConfigItemValueText(
                    text = stringResource(R.string.not_reference_image),
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        }

        if (uri != null) {
            val shape = RoundedCornerShape(8.dp)
            // Background, then clip, then border: the white fill and the image stay inside the 8dp
            // rounded shape, and the border is drawn on top of both. This inner `clickable` takes
            // the tap, so touching the thumbnail calls `onClickReferenceImage` rather than the
            // row's `onClick`.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(uri)
                    .crossfade(true)
                    .build(),
                contentDescription = "Reference Image",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .width(40.dp)
                    .background(
                        color = colorResource(id = R.color.dimo_static_white),
                        shape = shape
                    )
                    .clip(shape = shape)
                    .border(
                        border = BorderStroke(
                            0.5.dp,
                            colorResource(id = R.color.separator_view_color)
                        ),
                        shape = shape
                    )
                    .clickable {
                        onClickReferenceImage()
                    },
                contentScale = ContentScale.Fit
            )
        }
        // The trailing arrow shows in both states.
        AIArtworkAdvancedConfigItemArrow()
    }

}

/**
 * Lays out "+", a coin icon, the price number and a smaller VIP-free note in one row. It is only
 * called for non-VIP users.
 */
@Composable
private fun AIArtworkConfigReferenceImagePriceView(price: Int) {
    // Shared by the two 15sp texts; the 11sp note below uses the default font.
    val gothamBold = FontFamily(Font(R.font.gotham_bold, weight = FontWeight.Bold))

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.domo_add_sign),
            color = colorResource(R.color.domo_primary_text_color),
            fontSize = 15.sp,
            fontFamily = gothamBold
        )

        Image(
            painter = painterResource(R.drawable.domo_coin_grey_20),
            contentDescription = "Do Coins",
            modifier = Modifier.width(20.dp)
        )

        Text(
            text = price.toString(),
            color = colorResource(R.color.domo_primary_text_color),
            fontSize = 15.sp,
            fontFamily = gothamBold
        )

        Text(
            text = stringResource(R.string.domo_vip_free),
            modifier = Modifier.padding(start = 4.dp),
            color = colorResource(R.color.domo_primary_text_color),
            fontSize = 11.sp,
        )
    }

}

@Preview
@Composable
private fun PreviewAIArtworkReferenceImageCell() {
    // Holding the value in local state makes the slider draggable in the preview, because the
    // component itself keeps no copy of `similarity`.
    var sliderValue by remember { mutableStateOf(0.4f) }
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // Uri and price are both set, so this preview shows the slider and thumbnail, plus the
        // price for a non-VIP or absent user.
        AIArtworkConfigReferenceImageItemView(
            uri = Uri.parse("https://static.example/media/header-icon@2x.png"),
            similarity = sliderValue,
            onSimilarityChange = { sliderValue = it },
            price = 5,
            onClick = { },
            onClickReferenceImage = {},
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Preview
@Composable
private fun PreviewAIArtworkReferenceImageCellEmpty() {
    var sliderValue by remember { mutableStateOf(0.4f) }
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // With a null uri only the label, the placeholder and the arrow appear; `sliderValue` is
        // passed but not displayed.
        AIArtworkConfigReferenceImageItemView(
            uri = null,
            similarity = sliderValue,
            onSimilarityChange = { sliderValue = it },
            price = null,
            onClick = { },
            modifier = Modifier.fillMaxWidth(),
            onClickReferenceImage = { },
        )
    }
}
