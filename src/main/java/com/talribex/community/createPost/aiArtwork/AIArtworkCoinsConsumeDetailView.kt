/*
 * Draws a pill-shaped bar for AI artwork that shows the coin cost of a build and a Build button,
 * and it keeps no state of its own. Every value comes from parameters, and the two taps go back to
 * the caller through callbacks. The channel decides what cost is shown and whether a second row
 * with the remaining free coins appears. The enabled flag only changes the button's opacity.
 */
package com.talribex.community.createPost.aiArtwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.FreeDomoCoinsTimeUnit

/**
 * Taps on the bar call onClickItemView, and taps on the green button call onClickAIArtBuildButton.
 * The free-coin values are read only when channel is FAST.
 */
@Composable
fun AIArtworkCoinsConsumeDetailView(
    modifier: Modifier = Modifier,
    coinsCount: Int,
    freeCoinsCount: Int,
    freeDomoCoinsTimeUnit: FreeDomoCoinsTimeUnit,
    channel: AIArtworkChannel,
    enabled: Boolean,
    onClickAIArtBuildButton: () -> Unit,
    onClickItemView: () -> Unit,
) {
    // The bar's start padding and the text column's end padding share this value, so the text
    // keeps the same distance from the bar's left edge and from the button. The column's 20dp end
    // padding plus the row's 20dp spacing puts 40dp between the text and the button.
    val outerHorizontalPadding = 20.dp

    // The end, top and bottom padding is only 4dp, so the 48dp button nearly fills the right end
    // of the capsule.
    Row(
        modifier = modifier
            .background(
                color = colorResource(R.color.ai_artwork_coins_consume_detail_view_bg),
                shape = CircleShape,
            )
            .padding(
                start = outerHorizontalPadding,
                top = 4.dp,
                end = 4.dp,
                bottom = 4.dp,
            )
            .domoSingleClickable(onClick = onClickItemView),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight(1f), the column takes all the width the fixed 128dp button leaves over.
        // Because of this, the SpaceBetween rows inside push the amounts to the right side.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = outerHorizontalPadding)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.domo_consume_with_colon),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.domo_coins_white_with_20),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                    )
                    // RELAX always shows "0" whatever coinsCount holds. For example, coinsCount =
                    // 3 shows "0" on RELAX and "3" on FAST.
                    Text(
                        text = if (channel == AIArtworkChannel.RELAX) "0" else "$coinsCount",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // Only FAST shows the free-coin row. RELAX and any other channel show just the cost
            // line.
            if (channel == AIArtworkChannel.FAST) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val context = LocalContext.current
                    // The when has no else branch, so it has to cover every FreeDomoCoinsTimeUnit.
                    // A new unit would need its own string added here before this compiles.
                    Text(
                        text = context.getString(
                            when (freeDomoCoinsTimeUnit) {
                                FreeDomoCoinsTimeUnit.DAY -> R.string.daily_free_coins_remaining
                                FreeDomoCoinsTimeUnit.MONTH -> R.string.monthly_free_coins_remaining
                            }
                        ),
                        color = Color.White.copy(alpha = 0.4f),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon is 16dp here, not 20dp, and it uses the same 0.4 alpha as the
                        // text beside it, so this row reads as secondary to the cost line.
                        Image(
                            painter = painterResource(R.drawable.domo_coins_white_with_20),
                            contentDescription = "",
                            modifier = Modifier.size(16.dp),
                            alpha = 0.4f,
                        )
                        Text(
                            text = "$freeCoinsCount",
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }

        // For example, enabled = false gives 0.4, which fades both the green background and the
        // label. The click modifier below is attached the same way in both cases.
        val buildAlpha = if (enabled) 1f else 0.4f

        // The button has a fixed 128x48dp size, so its width does not depend on how long the
        // translated build label is.
        Box(
            modifier = Modifier
                .size(width = 128.dp, height = 48.dp)
                .background(
                    color = colorResource(R.color.domo_static_green)
                        .copy(alpha = buildAlpha),
                    shape = CircleShape,
                )
                .domoSingleClickable(onClick = onClickAIArtBuildButton),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.domo_build),
                color = Color.White.copy(alpha = buildAlpha),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Preview
@Composable
private fun AIArtworkCoinsConsumeDetailViewPreview() {
    // FAST with enabled = false previews the fullest layout: both text rows are shown, with daily
    // wording, 3 coins and 10 free coins, next to the dimmed button.
    val channel = AIArtworkChannel.FAST
    AIArtworkCoinsConsumeDetailView(
        coinsCount = 3,
        freeCoinsCount = 10,
        freeDomoCoinsTimeUnit = FreeDomoCoinsTimeUnit.DAY,
        channel = channel,
        enabled = false,
        onClickAIArtBuildButton = {},
        onClickItemView = {},
    )
}
