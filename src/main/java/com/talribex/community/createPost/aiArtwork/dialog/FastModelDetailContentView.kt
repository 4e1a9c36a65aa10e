/*
 * Builds the body of a bottom dialog that explains the fast model. It stacks a cropped banner with
 * a collapse arrow over it, a title, a centered message, a thin divider and a green confirm
 * button. The arrow and the button both call the one callback, so the caller decides what
 * collapsing or confirming does to the dialog.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
fun FastModelDetailContentView(
    onClickCollapsedOrConfirm: () -> Unit,
) {
    // Only the top corners use this radius, so the sheet's bottom edge stays square.
    val bgRadius = 28.dp
    // Despite the name, this value also sets vertical spacing: the column's bottom padding and the
    // confirm button's top inset.
    val horizontalPadding = 20.dp
    // The clip comes before the background, so the fill is drawn inside the rounded top corners
    // rather than as a plain rectangle.
    Column(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(topStart = bgRadius, topEnd = bgRadius))
            .background(color = colorResource(id = R.color.domo_background))
            .padding(bottom = horizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
        ) {
            Image(
                painter = painterResource(id = R.drawable.ai_artwork_fast_model_dialog_banner),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The arrow is declared after the banner, so it is drawn on top of the image, pinned
            // to the top center of the 200dp box.
            Image(
                painter = painterResource(id = R.drawable.domo_bottom_dialog_has_banner_collapsed_arrow),
                contentDescription = "",
                modifier = Modifier
                    .size(width = 100.dp, height = 38.dp)
                    .align(Alignment.TopCenter)
                    .domoSingleClickable { onClickCollapsedOrConfirm() }
            )
        }
        Text(
            text = stringResource(R.string.domo_fast_model),
            modifier = Modifier.padding(top = 24.dp),
            color = colorResource(id = R.color.domo_text_black_and_white),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = stringResource(R.string.domo_fast_model_detail_dialog_message),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = horizontalPadding, top = 4.dp, end = horizontalPadding, bottom = 24.dp),
            color = colorResource(id = R.color.domo_text_black_and_white),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        // A full-width Spacer that is 0.5dp tall with a background serves as a hairline divider
        // between the message and the button.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(color = colorResource(id = R.color.separator_view_color))
        )
        // The padding comes before the background, so the green pill fills only the inset area. Of
        // the 80dp height, 20dp goes to top padding, which leaves a 60dp-tall button set 16dp in
        // from each side.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = horizontalPadding,
                )
                .background(
                    color = colorResource(id = R.color.domo_static_green),
                    shape = RoundedCornerShape(size = 30.dp),
                )
                .domoSingleClickable {
                    onClickCollapsedOrConfirm()
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.i_know),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * The preview passes an empty callback, so taps do nothing there.
 */
@Preview
@Composable
private fun FastModelDetailContentViewPreview() {
    FastModelDetailContentView(onClickCollapsedOrConfirm = {})
}
