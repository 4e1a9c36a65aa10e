/*
 * Builds the content of a panel with rounded top corners that explains the relax model, with a
 * banner, a title, a message, a divider and action buttons. Callers pass in two callbacks, one to
 * collapse or go back and one to upgrade, and the function keeps no state of its own. During
 * composition it reads the current user's VIP level from the UserCenter singleton. That level
 * decides whether a single acknowledge button or an upgrade and back pair is shown.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.usercenter.UserCenter

/**
 * Every tap target calls one of the two lambdas through domoSingleClickable. The banner arrow, the
 * acknowledge button and the back button all call onClickCollapsedOrBack. Only the upgrade button
 * calls onClickUpgrade.
 */
@Composable
fun RelaxModelDetailContentView(
    onClickCollapsedOrBack: () -> Unit,
    onClickUpgrade: () -> Unit,
) {
    // Clip comes before background so the colour follows the 28dp rounded top corners. Padding
    // comes after background, so the 20dp bottom gap is still filled with the background colour.
    Column(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
            .background(colorResource(R.color.domo_background))
            .padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
        ) {
            // Crop scales the banner to cover the whole 200dp-high, full-width box, trimming edges
            // when the image's aspect ratio differs.
            Image(
                painter = painterResource(R.drawable.ai_artwork_relax_dialog_banner),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The arrow is declared after the banner, so it draws on top of it, anchored to the
            // bottom centre. Tapping the arrow calls the collapse/back callback.
            Image(
                painter = painterResource(R.drawable.domo_bottom_dialog_has_banner_collapsed_arrow),
                contentDescription = "",
                modifier = Modifier
                    .size(width = 100.dp, height = 38.dp)
                    .align(Alignment.BottomCenter)
                    .domoSingleClickable { onClickCollapsedOrBack() }
            )
        }
        Text(
            text = stringResource(R.string.domo_relax_model),
            modifier = Modifier.padding(top = 24.dp),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = stringResource(R.string.domo_relax_model_detail_dialog_message),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 24.dp),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )
        // A 0.5dp-high full-width spacer with a background serves as the divider between the
        // message and the buttons.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(colorResource(R.color.separator_view_color))
        )
        // A missing user or a missing vipLevel falls back to 0 before the comparison with
        // DomoVIPLevel.STANDARD.raw. Any level whose raw value is at least the standard one takes
        // the acknowledge branch.
        val canUse = if ((UserCenter.instance.user?.vipLevel?.raw ?: 0) >= DomoVIPLevel.STANDARD.raw) {
            true
        } else {
            false
        }
        if (canUse) {
            // Padding is applied before background and click. With 80dp height and a 20dp top
            // padding, the green pill is 60dp tall, inset 16dp on each side. Only that pill, not
            // the padding around it, reacts to taps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp)
                    .background(
                        color = colorResource(R.color.domo_static_green),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .domoSingleClickable { onClickCollapsedOrBack() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.i_know),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        } else {
            // This has the same pill geometry as the acknowledge button, but the tap calls
            // onClickUpgrade instead of collapsing.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp)
                    .background(
                        color = colorResource(R.color.domo_static_green),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .domoSingleClickable { onClickUpgrade() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.domo_upgrade_vip),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // The 68dp height minus the 8dp top padding gives a 60dp outlined pill, the same
            // height as the upgrade button above it, with an 8dp gap between them.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                    .border(
                        width = 0.5.dp,
                        color = colorResource(R.color.domo_static_green),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .domoSingleClickable { onClickCollapsedOrBack() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.domo_back),
                    color = colorResource(R.color.domo_static_green),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * The preview passes no-op callbacks. The branch it renders depends on whatever user UserCenter
 * holds at render time.
 */
@Preview
@Composable
private fun RelaxModelDetailContentViewPreview() {
    RelaxModelDetailContentView({}, {})
}
