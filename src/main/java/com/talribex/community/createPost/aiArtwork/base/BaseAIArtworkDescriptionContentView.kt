/*
 * Lays out a card from top to bottom: a cropped banner image, a bold title, a centered
 * description, a hairline separator and a rounded green button. It sits on the themed background
 * with rounded top corners. All image and text content comes from the resource ids passed in. The
 * button forwards taps to onClickCollapsedOrConfirm through domoSingleClickable. A preview renders
 * the card with sample resources.
 */
package com.talribex.community.createPost.aiArtwork.base

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable

@Composable
fun BaseAIArtworkDescriptionContentView(
    @DrawableRes imageResId: Int,
    @StringRes titleResId: Int,
    @StringRes descriptionResId: Int,
    @StringRes buttonResId: Int,
    onClickCollapsedOrConfirm: () -> Unit,
) {
    // The clip comes before the background, so the background fills only the shape with its
    // rounded top corners. The 20dp bottom padding leaves space under the button.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
            .background(colorResource(R.color.domo_background))
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is fixed at full width and 200dp high, and Crop fills that box by cutting off
        // overflow rather than leaving empty bands.
        Image(
            painter = painterResource(imageResId),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentScale = ContentScale.Crop
        )

        // The title sits 24dp below the banner.
        Text(
            text = stringResource(titleResId),
            modifier = Modifier.padding(top = 24.dp),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        // The description spans the width inside 20dp side insets and keeps a 24dp gap above the
        // separator.
        Text(
            text = stringResource(descriptionResId),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 4.dp, bottom = 24.dp),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )

        // This Spacer works as a 0.5dp divider line drawn with the separator color.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5f.dp)
                .background(colorResource(R.color.separator_view_color))
        )

        // Padding is applied before the background and the click handler, so the green pill and
        // its tap area lie inside the 16dp side insets and the 20dp top inset. Of the 80dp height,
        // only the lower 60dp is the visible, clickable button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(start = 16.dp, top = 20.dp, end = 16.dp)
                .background(
                    colorResource(R.color.domo_static_green),
                    RoundedCornerShape(30.dp)
                ).domoSingleClickable(onClick = onClickCollapsedOrConfirm),
            contentAlignment = Alignment.Center
        ) {
            // The white label is centered in the pill by the Box's content alignment.
            Text(
                text = stringResource(buttonResId),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Renders the card in the IDE with sample resources and a click handler that does nothing.
 */
@Preview
@Composable
private fun Preview() {
    BaseAIArtworkDescriptionContentView(
        R.drawable.domo_ai_artwork_hairstylist_desc_message_image,
        R.string.ai_artwork_photographer_description_bottom_fragment_title,
        R.string.ai_artwork_photographer_description_bottom_fragment_description,
        R.string.i_know,
        onClickCollapsedOrConfirm = {}
    )
}
