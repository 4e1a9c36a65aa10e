/*
 * Builds the bottom-sheet body shown when AI Artwork generation exceeds its queue limit: an
 * illustration with a collapse control, a title, a message, then a stack of pill buttons. The
 * caller supplies the counts and three callbacks, and only the buttons hold click logic. The VIP
 * flag is read from the shared user store, not passed in, and it decides whether the upgrade
 * button appears and how the build button is painted.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import com.talribex.community.usercenter.UserCenter

/**
 * AI Artwork 作品生成数量超出上限Dialog内容
 *
 * 两种布局：
 * - 非VIP：图 → 标题+描述 → 升级VIP(绿实心) → 构建Xx(绿描边，buildCount > 0 时) → 返回(绿描边)
 * - VIP：图 → 标题+描述 → 构建Xx(绿实心，buildCount > 0 时) → 返回(绿描边)
 */
@Composable
fun QueuedExceededContentView(
    onClickCollapsedOrBack: () -> Unit,
    onClickUpgrade: () -> Unit,
    onClickBuildButton: () -> Unit,
    queuedCount: Int,
    buildCount: Int
) {
    // This is read straight from the singleton rather than taken as a parameter, so callers cannot
    // force a layout.
    val user = UserCenter.shared.user
    // A null user or a null isVip both compare unequal to true, so a signed-out user gets the
    // non-VIP layout with the upgrade button.
    val isVIP = user?.isVip == true

    // One green is shared by the solid fill, the outline border and the outlined button text, so
    // the three always match.
    val greenColor = colorResource(R.color.domo_static_green)
    val roundedCorner = CircleShape
    // With CircleShape on a 60dp-tall painted area, the fill reads as a fully rounded pill.
    val solidBgModifier = Modifier.background(greenColor, roundedCorner)
    // The border is only 0.5dp, so the outlined buttons rely on their green text for contrast.
    val outlineBorderModifier = Modifier.border(0.5.dp, greenColor, roundedCorner)

    // Only the top corners are clipped, which suits a sheet anchored to the bottom edge. In the
    // spacer below, background comes after padding(bottom = 12.dp), so only the top 0.5dp of its
    // 12.5dp is coloured: a hairline with a 12dp gap under it.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
            .background(colorResource(R.color.domo_background))
            .padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 1. 图片区域（高200，收起按钮在右上角）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
        ) {
            // Fit inside the full 200dp height keeps the image's aspect ratio. The empty content
            // description leaves it without spoken text.
            Image(
                painter = painterResource(R.drawable.domo_insufficient_balance),
                contentDescription = "",
                modifier = Modifier.fillMaxHeight(),
                contentScale = ContentScale.Fit
            )

            // 收起按钮（右上角）
            Image(
                modifier = Modifier
                    .size(100.dp, 38.dp)
                    .align(Alignment.TopEnd)
                    .domoSingleClickable {
                        // The collapse arrow and the Back button invoke the same callback, so the
                        // caller cannot tell which one was tapped.
                        onClickCollapsedOrBack()
                    },
                painter = painterResource(R.drawable.domo_bottom_dialog_has_banner_collapsed_arrow),
                contentDescription = ""
            )
        }

        // 2. 标题（18sp）
        Text(
            modifier = Modifier.padding(top = 24.dp),
            text = stringResource(R.string.domo_ai_artwork_queued_exceeded_dialog_title),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )

        // 3. 描述（15sp居中）
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 24.dp),
            text = stringResource(
                R.string.domo_ai_artwork_queued_exceeded_dialog_message,
                queuedCount,
                buildCount
            ),
            color = colorResource(R.color.domo_text_black_and_white),
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )

        // 4. 分隔线（12.5高）
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.5.dp)
                .padding(bottom = 12.dp)
                .background(colorResource(R.color.separator_view_color))
        )

        // 5. 升级VIP按钮（仅非VIP显示，绿实心）
        if (!isVIP) {
            // Of the 68dp height, the top 8dp is padding, so the pill and its tap area are 60dp
            // tall and inset 16dp on each side. Clickable and background both follow the padding,
            // so taps in the gap do nothing.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                    .domoSingleClickable {
                        // This shows only when isVIP is false, so VIP users can never reach this
                        // callback from this view.
                        onClickUpgrade()
                    }
                    .then(solidBgModifier),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.domo_upgrade_vip),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // 6. 构建Xx按钮（buildCount > 0 时显示）
        if (buildCount > 0) {
            // The build button is hidden for zero and for negative counts. For example, buildCount
            // 1 with a non-VIP user gives three buttons: solid Upgrade, outlined Build, outlined
            // Back.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                    .domoSingleClickable {
                        // For VIP users there is no upgrade button, so build takes the solid style
                        // as the primary action.
                        onClickBuildButton()
                    }
                    .then(if (isVIP) solidBgModifier else outlineBorderModifier),
                contentAlignment = Alignment.Center
            ) {
                // The text colour follows the same isVIP choice as the background, giving white on
                // solid green or green on the outline.
                Text(
                    text = stringResource(R.string.domo_build_with_count, buildCount),
                    color = if (isVIP) Color.White else greenColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // 7. 返回按钮（绿描边）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .domoSingleClickable {
                    // Back is always shown, so the view offers at least one action even when
                    // buildCount is 0 and the user is VIP.
                    onClickCollapsedOrBack()
                }
                .then(outlineBorderModifier),
            contentAlignment = Alignment.Center
        ) {
            // This matches the outlined style of the other secondary buttons.
            Text(
                text = stringResource(R.string.domo_back),
                color = greenColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * 预览
 */
@Preview
@Composable
private fun QueuedExceededContentViewPreview() {
    // The preview passes no VIP flag, so which layout it shows depends on the user store's state
    // at preview time. With buildCount 1, the build button is included.
    QueuedExceededContentView(
        onClickCollapsedOrBack = {},
        onClickUpgrade = {},
        onClickBuildButton = {},
        queuedCount = 9,
        buildCount = 1
    )
}
