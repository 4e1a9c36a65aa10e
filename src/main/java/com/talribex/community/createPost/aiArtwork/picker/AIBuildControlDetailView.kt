/*
 * Draws a detail screen for one AI control reference: an app bar, the reference image sized by its
 * orientation, an optional description, a similarity label with a slider, and a save button. The
 * composable keeps no state of its own; the caller owns the similarity value and must pass the
 * updated value back after each onSimilarityChange, or the slider will not move. Every tap goes to
 * the nullable listener through a safe call, so with a null listener the screen takes no action.
 * The texts, slider range and preview image all come from data.controlType.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talribex.community.createPost.aiArtwork.picker

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.DomoTopAppBar
import com.talribex.community.common.compose.NoRippleTheme
import com.talribex.community.common.compose.TipsCallbacks
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.DomoUriPainter

/**
 * The enabled flag only decides whether the app bar shows its navigation, since hideNavigation is
 * its negation; it does not disable the slider or the save button.
 */
@Composable
fun AIBuildControlDetailView(
    data: AIBuildControlDetailData,
    onSimilarityChange: (Float) -> Unit,
    similarity: Float,
    listener: AIBuildControlDetailListener?,
    enabled: Boolean = false,
) {
    Column(
        modifier = Modifier.background(colorResource(R.color.domo_background)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DomoTopAppBar(
            title = stringResource(data.controlType.getReferenceImageResId()),
            rightIconRes = R.drawable.manager_center_help_icon,
            hideNavigation = !enabled,
            callbacks = object : TipsCallbacks {
                override fun onDismiss() {
                    listener?.onHelpClick()
                }

                override fun onLinkClick() {
                    // The preview fires only when the control type has an image Uri; when
                    // getImageUri returns null, the tap does nothing.
                    data.controlType.getImageUri()?.let { uri ->
                        listener?.onPreviewClick(uri)
                    }
                }
            }
        )
        // The weight takes the height left over after the app bar and the save button, which keeps
        // the button pinned at the bottom of the outer column.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The clip and the border share one radius, so the border line follows the clipped
            // corners exactly.
            val imageCornerRadius = 12.dp
            val imageBorderWidth = 0.5.dp
            Image(
                painter = DomoUriPainter(Uri.parse(data.imageUri)),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(imageCornerRadius))
                    .border(
                        width = imageBorderWidth,
                        shape = RoundedCornerShape(imageCornerRadius),
                        color = colorResource(R.color.separator_view_color)
                    )
                    .size(
                        width = data.orientation.imageLayoutParams.first.dp,
                        height = data.orientation.imageLayoutParams.second.dp
                    )
                    .domoSingleClickable {
                        // This passes the raw string Uri and the orientation, not the parsed Uri
                        // used for painting.
                        listener?.onImageClick(data.imageUri, data.orientation)
                    }
            )
            data.controlType.getDetailDescriptionResId()?.let {
                Text(
                    text = stringResource(it),
                    modifier = Modifier
                        .padding(
                            top = 12.dp
                        ),
                    color = colorResource(R.color.domo_primary_text_color),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // The top padding is 20dp when a description is shown and 36dp without one, making up
            // for the missing description line and its 12dp gap.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 40.dp,
                        top = if (data.controlType.getDetailDescriptionResId() != null) 20.dp else 36.dp,
                        end = 40.dp
                    ),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = colorResource(R.color.domo_gunmetal_and_white_text_color),
                text = LocalContext.current.getString(data.controlType.getSimilarityResId(), similarity)
            )
            // NoRippleTheme is supplied only for the slider's subtree; the rest of the screen
            // keeps the surrounding ripple theme.
            CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {
                // With steps = 100 there are 100 snap points strictly between the range ends,
                // giving 101 equal intervals; over a 0..1 range, each step is about 0.0099.
                Slider(
                    value = similarity,
                    onValueChange = onSimilarityChange,
                    modifier = Modifier.padding(horizontal = 32.dp),
                    valueRange = data.controlType.getStrengthRange().start..data.controlType.getStrengthRange().endInclusive,
                    steps = 100,
                    colors = SliderDefaults.colors(
                        thumbColor = Color.White,
                        activeTrackColor = colorResource(R.color.domo_static_green),
                        inactiveTrackColor = colorResource(R.color.domo_ai_artwork_slider_inactive_track_color),
                        activeTickColor = colorResource(R.color.domo_static_green),
                        inactiveTickColor = colorResource(R.color.domo_ai_artwork_slider_inactive_track_color)
                    )
                )
            }
        }
        // The modifier order matters here: the outer 40dp padding stays outside the green pill and
        // the click area, while the 12dp vertical padding applied after the click lies inside
        // both.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 40.dp,
                    end = 40.dp,
                    bottom = 40.dp
                )
                .background(
                    color = colorResource(R.color.domo_static_green),
                    shape = CircleShape
                )
                .domoSingleClickable {
                    // Only data is handed over; the slider value is not part of this call and
                    // reaches callers solely through onSimilarityChange.
                    listener?.onSaveClick(data)
                }
                .padding(vertical = 12.dp),
            text = stringResource(R.string.save),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The preview uses a null listener, so no taps have any effect, and enabled is false, so the app
 * bar hides its navigation.
 */
@Preview
@Composable
private fun AIBuildControlDetailViewPreview() {
    AIBuildControlDetailView(
        AIBuildControlDetailData(
            imageUri = "https://cdn.example/post/d68ef0e9-9188-453f-9d46-cbdbb099fb5e-0.png",
            controlType = AIControlType.POSE,
            orientation = AIArtworkOrientation.LANDSCAPE
        ),
        onSimilarityChange = {},
        listener = null,
        similarity = 0.4f,
        enabled = false
    )
}
