/*
 * Draws the scrollable camera guide: a close icon, a centered title and subtitle, three fixed-size
 * example images and a start button. The icon and the button both call the same onFinish callback,
 * so the caller cannot tell which one was pressed. AIArtworkCameraGuideActivity passes its finish
 * here, which means either tap closes the guide with a successful result.
 */
package com.talribex.community.createPost.aiArtwork.tips

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.tooling.preview.Preview
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable

@Composable
fun AIArtworkCameraGuideContentView(onFinish: () -> Unit) {
    // verticalScroll lets the column scroll when its content is taller than the screen, and
    // centered alignment applies to the title, texts, images and button below.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .background(
                colorResource(id = R.color.domo_background)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Box uses its default top-start alignment, so the close icon sits at the leading edge
        // inside the 16dp side padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            // The click modifier comes after size, so the tappable area is exactly the 28dp icon.
            Image(
                painter = painterResource(id = R.drawable.domo_close),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .domoSingleClickable(
                        onClick = onFinish
                    )
            )
        }

        Text(
            text = stringResource(id = R.string.ai_artwork_camera_guide_title),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            color = colorResource(id = R.color.domo_text_black_and_white),
            modifier = Modifier.padding(top = 36.dp),
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(id = R.string.ai_artwork_camera_guide_subtitle),
            fontSize = 14.sp,
            modifier = Modifier.padding(4.dp),
            color = colorResource(id = R.color.domo_text_black_and_white),
            textAlign = TextAlign.Center
        )
        // Padding comes after size, so the top gap is taken from inside the fixed box: 120dp minus
        // 20dp leaves 100dp of height for the drawing.
        Image(
            painter = painterResource(id = R.drawable.ai_artwork_camera_guide_image_0),
            contentDescription = "",
            modifier = Modifier
                .size(287.dp, 120.dp)
                .padding(top = 20.dp)
        )
        // 128dp minus the 28dp top padding again leaves 100dp, which matches the first image's
        // drawn height.
        Image(
            painter = painterResource(id = R.drawable.ai_artwork_camera_guide_image_1),
            contentDescription = "",
            modifier = Modifier
                .size(287.dp, 128.dp)
                .padding(top = 28.dp)
        )
        // Uses the same 287 by 128dp box and 28dp inset as the previous image, so it is also drawn
        // 100dp tall.
        Image(
            painter = painterResource(id = R.drawable.ai_artwork_camera_guide_image_2),
            contentDescription = "",
            modifier = Modifier
                .size(287.dp, 128.dp)
                .padding(top = 28.dp)
        )

        // The order of the modifiers matters. The outer padding sits outside the background, so
        // the green pill is the full width minus 88dp. The click modifier comes after the
        // background, so only the pill responds to taps. The inner 12dp padding is added inside
        // the pill and sets its height around the text.
        Text(
            text = stringResource(id = R.string.domo_start),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White,
            modifier = Modifier
                .padding(top = 66.dp, start = 44.dp, end = 44.dp)
                .fillMaxWidth()
                .background(
                    colorResource(id = R.color.domo_static_green),
                    RoundedCornerShape(24.5.dp)
                )
                .domoSingleClickable(
                    onClick = onFinish
                )
                .padding(vertical = 12.dp),
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // The empty lambda means the close and start taps do nothing in the preview.
    AIArtworkCameraGuideContentView {

    }
}
