/*
 * Renders a panel with rounded top corners. It holds a tap-to-dismiss arrow image and a vertically
 * scrolling flow of tag chips: first a chip for the all option, then one chip per tag in list
 * order. ContentTagPositionItem draws a single chip, and ContentTagsPositionSelectorView lays the
 * chips out and sends taps to the optional listener, so passing a null listener gives a view where
 * taps do nothing. Two gradient spacers sit over the top and bottom of the scroll area. They match
 * 28dp spacers inside the flow, so the first and last rows can scroll clear of the fades.
 */
package com.talribex.community.communityDetail.tag

import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.CommunityTagPermissionType
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.community.service.model.SubdomoTagOut

/**
 * Modifier order matters here. The first 16dp bottom padding comes before the background, so the
 * gap between rows sits outside the rounded shape. The later 16dp/8dp padding comes after it, so
 * that space sits inside the shape around the text.
 */
@Composable
fun ContentTagPositionItem(
    modifier: Modifier,
    text: String,
    @ColorRes colorRes: Int
) {
    Box(
        modifier = modifier
            .padding(bottom = 16.dp)
            .background(
                colorResource(id = R.color.subdomo_tag_position_item_bg),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            color = colorResource(id = colorRes)
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ContentTagsPositionSelectorView(
    subdomoTags: List<SubdomoTagOut>,
    listener: ContentTagsPositionSelectorListener?,
) {
    // Remembered so the scroll offset survives recomposition, for example when the tag list
    // changes.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .background(
                colorResource(id = R.color.domo_window_background_color),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(start = 28.dp, end = 28.dp, bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The empty contentDescription gives accessibility services no label for this tappable
        // arrow. Tapping it calls onDismiss, or does nothing when the listener is null.
        Image(
            painter = painterResource(id = R.drawable.domo_bottom_dialog_collapsed_arrow),
            contentDescription = "",
            modifier = Modifier
                .size(100.dp, 38.dp)
                .domoSingleClickable {
                    listener?.onDismiss()
                }
        )
        // weight(1f) gives this box the column height left over after the arrow. The two fade
        // spacers below are aligned to this fixed box, not to the scrolling content, so they stay
        // put while the tags move.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f)
        ) {
            // Only horizontal spacing is set. The vertical gaps between rows come from the 16dp
            // bottom padding on each chip.
            FlowRow(
                modifier = Modifier.verticalScroll(scrollState),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A full-width spacer takes up a whole flow row. Its 28dp height equals the fade
                // height, so at scroll offset zero the first chips start just below the top
                // gradient.
                Spacer(Modifier.fillMaxWidth().height(28.dp))
                // The all chip reports null instead of a name. Listeners therefore need to treat
                // null as "no specific tag".
                ContentTagPositionItem(
                    modifier = Modifier.domoSingleClickable { listener?.onTagSelected(null) },
                    text = stringResource(id = R.string.domo_common_all),
                    colorRes = R.color.domo_gunmetal_text_color
                )
                // Each chip reports its tag's name, not the tag object. If two tags share a name,
                // as some preview samples do, their taps cannot be told apart.
                for (tag in subdomoTags) {
                    ContentTagPositionItem(
                        modifier = Modifier.domoSingleClickable { listener?.onTagSelected(tag.name) },
                        text = tag.name,
                        colorRes = tag.color.positionTextColorRes
                    )
                }
                // Gives matching 28dp room at the end, so the last row can scroll above the bottom
                // gradient.
                Spacer(Modifier.fillMaxWidth().height(28.dp))
            }
            // Fading edges over the top and bottom of the scrolling tag list
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .align(Alignment.TopCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.topic_picker_flow_layout_end_color),
                                colorResource(R.color.topic_picker_flow_layout_start_color)
                            )
                        )
                    )
            )
            // The two colors are listed in the opposite order from the top spacer, so this fade
            // mirrors the top one.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.topic_picker_flow_layout_start_color),
                                colorResource(R.color.topic_picker_flow_layout_end_color)
                            )
                        )
                    )
            )
        }
    }
}

/**
 * Preview of a single chip with a fixed text and color resource, not tied to any tag model.
 */
@Preview
@Composable
fun PreviewContentTagPositionItem() {
    ContentTagPositionItem(
        modifier = Modifier,
        text = "猫狗大赛",
        colorRes = R.color.domo_static_green
    )
}

@Preview
@Composable
fun PreviewContentTagsPositionSelectorView() {
    // All sample tags share this one color and permission type, so the preview shows only
    // differences in name length and wrapping.
    val tagColor = SubdomoTagColor.BLUE
    val permType = CommunityTagPermissionType.MOD_ONLY
    val subdomoTags = listOf(
        SubdomoTagOut(
            "",
            "\uD83D\uDC31\uD83D\uDC36大赛",
            tagColor,
            permType,
            1
        ),
        SubdomoTagOut(
            "",
            "\uD83D\uDC31\uD83D\uDC36大赛dadkakjdajkd",
            tagColor,
            permType,
            1
        ),
        SubdomoTagOut(
            "",
            "\uD83D\uDC31\uD83D\uDC36大dajdaj赛",
            tagColor,
            permType,
            1
        ),
        SubdomoTagOut(
            "",
            "\uD83D\uDC31\uD83D\uDC36大赛",
            tagColor,
            permType,
            1
        ),
    )
    // With a null listener the preview is static, and taps on the arrow or the chips do nothing.
    ContentTagsPositionSelectorView(subdomoTags = subdomoTags, listener = null)
}
