/*
 * Renders a scrolling picker of AI control-type cards. The public view lays out one ItemView per
 * type in a LazyColumn and overlays gradient fade strips at its top and bottom edges. Each
 * ItemView shows the type's picture, title, description, an optional help icon and a Use button,
 * and turns taps into onTypeSelected or onImageSelected calls. TextWithDomoCoins builds the
 * coin-cost badge, which a card shows depending on its type, the coin amount and the current
 * user's VIP level read from UserCenter. The enabled flag controls taps on the picture and Use
 * button, and it also sets the strength of a white dimming overlay on every card.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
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
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.usercenter.UserCenter

/**
 * Draws one card per control type in a scrolling list. Taps are forwarded to the callbacks (a
 * card's picture and Use button only while enabled), and a null callbacks value makes every tap do
 * nothing.
 */
@Composable
fun AIBuildControlPickerContentView(
    aiBuildControlTypes: List<AIControlType>,
    balanceCoins: Int,
    domoCoins: Int,
    selectedIndex: Int,
    callbacks: ArtworkPickerCallbacks?,
    enabled: Boolean = true,
    showHelp: Boolean = true
) {
    // The list state is kept here so the fade-edge check below can read canScrollForward and
    // canScrollBackward from it.
    val listState = rememberLazyListState()
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Cards are spaced 16dp apart. The 80dp bottom padding leaves that much empty space below
        // the last card when the list is scrolled to the end.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = 8.dp, top = 16.dp, end = 8.dp, bottom = 80.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each enum value is its own key, so a type may appear at most once in
            // aiBuildControlTypes. Compose rejects duplicate keys in a lazy list.
            items(
                aiBuildControlTypes,
                key = { it }
            ) { type ->
                ItemView(
                    onTypeSelected = {
                        callbacks?.onTypeSelected(it)
                    },
                    onImageSelected = {
                        callbacks?.onImageSelected(it)
                    },
                    domoCoins = domoCoins,
                    type = type,
                    enabled = enabled,
                    showHelp = showHelp
                )
            }
        }
        // Fade edges are only drawn while the list can scroll both ways
        if (listState.canScrollForward && listState.canScrollBackward) {
            // The top strip's gradient runs from the end color at the very top to the start color
            // 28dp down.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .align(Alignment.TopCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.ai_build_control_picker_gradient_end_color),
                                colorResource(R.color.ai_build_control_picker_gradient_start_color)
                            )
                        )
                    )
            )
            // The bottom strip mirrors the top one and finishes in the end color at the list's
            // bottom edge.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.ai_build_control_picker_gradient_start_color),
                                colorResource(R.color.ai_build_control_picker_gradient_end_color)
                            )
                        )
                    )
            )
        }
    }
}

@Composable
@Preview
private fun AIBuildControlPickerContentPreview() {
    // Shows every enum value, disabled, with no help icons and null callbacks, so taps do nothing.
    // With 201 coins, every non-IMG2IMG card shows the badge unless the current user is STANDARD
    // or PRO.
    AIBuildControlPickerContentView(
        AIControlType.values().toList(),
        balanceCoins = 0,
        domoCoins = 201,
        selectedIndex = 202,
        callbacks = null,
        enabled = false,
        showHelp = false,
    )
}

/**
 * Draws one card 198dp tall with 16dp rounded corners. Children stack in Box order: the picture
 * first, then the badge, then the bottom bar, and last the dimming overlay over all of them.
 */
@Composable
private fun ItemView(
    onTypeSelected: (AIControlType) -> Unit,
    onImageSelected: (Uri) -> Unit,
    domoCoins: Int,
    type: AIControlType,
    enabled: Boolean = true,
    showHelp: Boolean = true
) {
    // Sets the alpha of the white overlay drawn last. At 0 the card is unchanged while enabled,
    // and at 0.4 it is washed out while disabled.
    val contrastModeColorFilterAlpha = if (enabled) {
        0f
    } else {
        0.4f
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(198.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.separator_view_color))
    ) {
        // The picture fills the card and is cropped to it. Tapping it selects the type, just as
        // the Use button does.
        Image(
            painter = painterResource(type.getDrawableResId()),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .domoSingleClickable(enabled) {
                    onTypeSelected(type)
                },
            contentScale = ContentScale.Crop,
        )
        val noNeedVipIdentities = listOf(DomoVIPLevel.STANDARD, DomoVIPLevel.PRO)
        // The badge needs three conditions: the type is not IMG2IMG, domoCoins is positive, and
        // the user's VIP level is not STANDARD or PRO. For example, 200 coins, a BASIC user and a
        // non-IMG2IMG type show the badge. The same card shows none for a PRO user or with 0
        // coins.
        if (type != AIControlType.IMG2IMG && domoCoins > 0) {
            // With no current user the level falls back to BASIC, so the badge is shown as it is
            // for a basic member.
            val vipLevel = UserCenter.instance.currentUser?.vipLevel ?: DomoVIPLevel.BASIC
            if (!noNeedVipIdentities.contains(vipLevel)) {
                TextWithDomoCoins(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp),
                    domoCoins = domoCoins
                )
            }
        }
        // The bottom bar is 60dp tall and pinned to the card's bottom, drawn over the lower part
        // of the picture.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .align(Alignment.BottomCenter)
                .background(colorResource(R.color.domo_gunmetal_with_alpha_60))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the help icon and Use button leave
            // over, which keeps both of them at the right end of the bar.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(type.getReferenceTipResId()),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = stringResource(type.getDescriptionResId()),
                    fontSize = 10.sp,
                    color = colorResource(R.color.domo_white_with_alpha_60),
                )
            }
            // The help icon appears only when the type returns an image URI and showHelp is true,
            // and tapping it passes that URI to onImageSelected. Its click is given no enabled
            // flag, unlike the picture and Use button.
            type.getImageUri()?.takeIf { showHelp }?.let {
                // A size of 44x28dp with 8dp horizontal padding leaves a 28x28dp area for the
                // icon.
                Image(
                    painter = painterResource(R.drawable.domo_ai_bulid_control_help),
                    contentDescription = "",
                    modifier = Modifier
                        .size(width = 44.dp, height = 28.dp)
                        .padding(horizontal = 8.dp)
                        .domoSingleClickable {
                            onImageSelected(it)
                        }
                )
            }
            // The Use button calls the same onTypeSelected(type) as the picture tap and is gated
            // by the same enabled flag.
            Text(
                text = stringResource(R.string.domo_use),
                modifier = Modifier
                    .background(
                        colorResource(R.color.domo_static_green),
                        RoundedCornerShape(14.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 4.dp)
                    .domoSingleClickable(enabled) {
                        onTypeSelected(type)
                    },
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // Overlay that dims the item while it is disabled
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White.copy(alpha = contrastModeColorFilterAlpha))
        )
    }
}

@Composable
@Preview
private fun ItemViewPreview() {
    // An IMG2IMG card shows no badge even with 200 coins, because that type is excluded from the
    // cost check.
    ItemView(
        onTypeSelected = {

        },
        onImageSelected = {

        },
        domoCoins = 200,
        type = AIControlType.IMG2IMG,
        enabled = false,
    )
}

/**
 * Builds the cost badge: a label, a 14dp coin icon and the amount on a translucent rounded
 * background. The caller places it through modifier.
 */
@Composable
private fun TextWithDomoCoins(
    modifier: Modifier,
    domoCoins: Int
) {
    Row(
        modifier = modifier
            .background(
                color = colorResource(R.color.domo_gunmetal_with_alpha_60),
                shape = RoundedCornerShape(6.dp)
            )
            .padding(horizontal = 4.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.domo_consume_with_colon),
            color = Color.White,
            fontSize = 10.sp
        )
        Image(
            painter = painterResource(R.drawable.domo_coin),
            contentDescription = "",
            modifier = Modifier.size(14.dp)
        )
        // domoCoins is passed as the format argument of domo_amount_with_add_sign, and the result
        // is set in the Gotham bold font.
        Text(
            text = LocalContext.current.getString(R.string.domo_amount_with_add_sign, domoCoins),
            color = Color.White,
            fontSize = 10.sp,
            fontFamily = FontFamily(Font(R.font.gotham_bold)),
        )
    }
}

@Composable
@Preview
private fun TextWithDomoCoinsPreview() {
    // Previews the badge alone with an amount of 2 and no position modifier.
    TextWithDomoCoins(modifier = Modifier, domoCoins = 2)
}
