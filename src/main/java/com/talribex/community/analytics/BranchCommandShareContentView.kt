/*
 * Draws the sheet body as a single centered column: a banner image, a title, a message, a thin
 * separator and a green action button that invokes the supplied callback. The column is clipped to
 * 28dp rounded top corners before its background is painted, so the background takes the rounded
 * shape. The content holds no state, and the caller decides what a tap does.
 */
package com.talribex.community.analytics

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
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
fun BranchCommandShareContentView(onClickGoToCollect: () -> Unit) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
            .background(colorResource(id = R.color.domo_background))
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Fit scaling keeps the whole banner visible inside the full-width 200dp box, leaving
        // empty bands rather than cropping when the aspect ratios differ.
        Image(
            painter = painterResource(id = R.drawable.branchcn_command_share_bottom_fragment_banner),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentScale = ContentScale.Fit
        )
        Text(
            stringResource(id = R.string.branch_command_share_dialog_title),
            modifier = Modifier
                .padding(top = 24.dp),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            color = colorResource(id = R.color.domo_gunmetal_and_white_text_color)
        )
        // fillMaxWidth with TextAlign.Start left-aligns the message against its 20dp side padding,
        // while the title above stays centered by the column.
        Text(
            stringResource(id = R.string.branch_command_share_dialog_message),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 4.dp, bottom = 24.dp),
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            color = colorResource(id = R.color.domo_gunmetal_and_white_text_color),
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(colorResource(id = R.color.separator_view_color))
        )
        // Modifier order matters here. Both paddings come before the background and click
        // handling, so only the area inside them is painted green and tappable. Of the 80dp
        // height, the 20dp top inset leaves 60dp, and the width is inset 16dp on each side. With a
        // 60dp height, the 30dp corner radius makes both ends fully round.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .padding(horizontal = 16.dp)
                .padding(top = 20.dp)
                .background(
                    colorResource(R.color.domo_static_green),
                    RoundedCornerShape(30.dp)
                )
                .domoSingleClickable(onClick = onClickGoToCollect)
                ,
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.domo_go_to_collect),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.White
            )
        }
    }
}

@Composable
@Preview
private fun preview() {
    // A no-op callback is enough for the design-time preview.
    BranchCommandShareContentView(onClickGoToCollect = {})
}
