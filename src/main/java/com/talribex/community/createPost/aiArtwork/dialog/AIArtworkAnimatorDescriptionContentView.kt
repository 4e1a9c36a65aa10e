/*
 * A Compose card stacks an image, a title, centred description text, a hairline divider and a
 * green rounded button, all built from resource ids the caller passes in. It keeps no state of its
 * own. The only interaction is a tap on the button, which goes straight to the caller's callback.
 * The card rounds only its top corners and leaves the bottom edge square.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.foundation.Image
import com.talribex.community.R
import com.talribex.community.DomoAnimateUriPainter
import com.talribex.community.common.compose.domoSingleClickable

/**
 * It takes resource ids instead of resolved values, so the caller needs no Context. Each id must
 * match its annotated kind, because stringResource and the painter resolve the ids during
 * composition.
 */
@Composable
fun AIArtworkAnimatorDescriptionContentView(
    @DrawableRes imageResId: Int,
    @StringRes titleResId: Int,
    @StringRes descriptionResId: Int,
    @StringRes buttonResId: Int,
    onClickCollapsedOrConfirm: () -> Unit
) {
    // clip comes before background, so the background colour is cut to the rounded top corners.
    // The padding comes after, so the 20dp bottom gap is still filled with that colour.
    Column(
        Modifier
            .clip(
                RoundedCornerShape(
                    topStart = 28.dp,
                    topEnd = 28.dp
                )
            )
            .background(color = colorResource(id = R.color.domo_background))
            .padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The painter is built from the current Context and the drawable id. With ContentScale.Fit
        // at full width and a fixed 200dp height, the image keeps its aspect ratio inside that
        // box.
        Image(
            painter = DomoAnimateUriPainter(
                LocalContext.current,
                imageResId
            ) ,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentScale = ContentScale.Fit
        )
        Text(
            text = stringResource(id = titleResId),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(top = 24.dp)
        )
        // fillMaxWidth is what lets TextAlign.Center centre wrapped lines across the whole card,
        // inset 20dp on each side.
        Text(
            text = stringResource(id = descriptionResId),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 24.dp, top = 4.dp)
        )
        // This Spacer only serves as a 0.5dp full-width divider line between the text and the
        // button.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(colorResource(R.color.separator_view_color))
        )
        // Modifier order sets the button's size. The height of 80dp includes the 20dp top padding,
        // and background is applied after padding, so the green pill is 60dp tall and inset 16dp
        // on each side. Because the click modifier comes last, only the pill area responds to
        // taps.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(start = 16.dp, top = 20.dp, end = 16.dp)
                .background(
                    color = colorResource(id = R.color.domo_static_green),
                    shape = RoundedCornerShape(30.dp),
                )
                .domoSingleClickable {
                    // The card does no dismissal or navigation itself; that is left to this
                    // callback.
                    onClickCollapsedOrConfirm()
                }
        ) {
            Text(
                text = stringResource(id = buttonResId),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}


/**
 * This preview renders the card with sample resources and a no-op callback. It is private, so it
 * is only reachable from preview tooling.
 */
@Composable
@Preview
private fun Preview() {
    AIArtworkAnimatorDescriptionContentView(
        R.drawable.domo_ai_artwork_hairstylist_desc_message_image,
        R.string.ai_artwork_photographer_description_bottom_fragment_title,
        R.string.ai_artwork_photographer_description_bottom_fragment_description,
        R.string.i_know,
        {}
    )
}
