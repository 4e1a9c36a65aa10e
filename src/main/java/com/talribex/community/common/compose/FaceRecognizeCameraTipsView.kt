/*
 * Shows a full-width strip, 68 dp high, with a tinted background and three camera tips for face
 * recognition, each an icon above a short label. Each of the three items gets weight 1f, so they
 * split the row width equally however long their labels are. A private helper draws each tip from
 * a string resource id and a drawable resource id, and both are resolved while composing.
 */
package com.talribex.community.common.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

@Composable
fun FaceRecognizeCameraTipsView() {

    // Centring the items vertically keeps the three columns level in the middle of the fixed 68 dp
    // height.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(68.dp)
        .background(color = colorResource(id = R.color.face_recognize_camera_tips_view_bg)),
        verticalAlignment = Alignment.CenterVertically) {

        // Weight is only available inside the row's scope, so it is built here and passed in as
        // the item's modifier rather than created inside the helper.
        ItemView(
            Modifier.weight(1f),
            textRes = R.string.face_recognize_camera_tips_0,
            iconRes = R.drawable.face_recognize_camera_tips_0,
        )

        ItemView(
            Modifier.weight(1f),
            textRes = R.string.face_recognize_camera_tips_1,
            iconRes = R.drawable.face_recognize_camera_tips_1,
        )

        ItemView(
            Modifier.weight(1f),
            textRes = R.string.face_recognize_camera_tips_2,
            iconRes = R.drawable.face_recognize_camera_tips_2,
        )

    }

}

/**
 * The two ids are resolved on every composition, and the label is always drawn in the platform's
 * black, whatever colour the strip's background is.
 */
@Composable
private fun ItemView(modifier: Modifier, textRes: Int, iconRes: Int) {

    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The empty content description gives the icon no spoken label of its own, so the text
        // below carries the tip.
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.size(36.dp)
        )

        Text(
            text = stringResource(textRes),
            modifier = Modifier.padding(top = 2.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            color = colorResource(android.R.color.black)
        )
    }

}

@Preview
@Composable
private fun Preview() {
    FaceRecognizeCameraTipsView()
}
