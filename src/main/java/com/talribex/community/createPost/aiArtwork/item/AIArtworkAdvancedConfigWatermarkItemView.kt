/*
 * Draws the watermark card of the AI artwork advanced settings: a title row with a switch above a
 * status line, or nothing when the community hides the item. The caller owns the switch state
 * through isChecked and onCheckedChange, and a tap on the card goes to onClickItem. The status
 * text depends on the current user's VIP flag, read from UserCenter.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.usercenter.UserCenter

@Composable
fun AIArtworkAdvancedConfigWatermarkItemView(
    modifier: Modifier = Modifier,
    title: String,
    icon: Painter,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onClickItem: () -> Unit,
) {
    // Skip the whole item when the community hides it
    if (DimoCommunity.isWatermarkItemHidden()) {
        // Returning before any layout is emitted leaves no space in the parent for this item.
        return
    }
    // A missing user counts as not VIP.
    val isVip = UserCenter.getInstance().user?.isVip == true
    // Clip comes before background so the grey fill follows the 16dp corners, and padding comes
    // after the click handler so the padded area still responds to taps.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.domo_french_grey_color))
            .height(64.dp)
            .then(modifier)
            .domoSingleClickable { onClickItem() }
            .padding(start = 12.dp, top = 12.dp, bottom = 12.dp)
    ) {
        AIArtworkAdvancedConfigItemTitleView(
            title = title,
            icon = icon,
        ) {
            // Controlled switch: it moves only when the caller passes a new isChecked back after
            // onCheckedChange.
            Switch(
                checked = isChecked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.height(20.dp),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = colorResource(R.color.domo_static_green),
                    checkedTrackAlpha = 1.0f,
                )
            )
        }
        // Takes the height left in the 64dp card, so the status text sits at the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // Non-VIP users always see the opened and VIP-unlocked text, whatever isChecked is; for a
        // VIP user, isChecked false gives the closed text.
        AIArtworkAdvancedConfigItemValueText(
            text = if (!isVip) {
                "${stringResource(R.string.domo_ai_artwork_item_opened)} · ${stringResource(R.string.domo_avatar_component_vip_unlocked)}"
            } else {
                stringResource(
                    if (isChecked) {
                        R.string.domo_ai_artwork_item_opened
                    } else {
                        R.string.domo_ai_artwork_item_closed
                    }
                )
            }
        )
    }
}

@Preview
@Composable
private fun PreviewAIArtworkAdvancedConfigSwitchItemView() {
    var checked by remember { mutableStateOf(false) }
    // The preview flips its local state and ignores the value the switch passes.
    AIArtworkAdvancedConfigWatermarkItemView(
        modifier = Modifier.width(128.dp),
        title = "水印",
        icon = painterResource(R.drawable.ai_artwork_advanced_watermark),
        isChecked = checked,
        onCheckedChange = { checked = !checked },
        onClickItem = {}
    )
}
