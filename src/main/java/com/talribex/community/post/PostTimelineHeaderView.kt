/*
 * Draws the header row of a post in a timeline, with the community icon and name, the author line
 * with status labels and a relative timestamp, and optional trailing icons and a join button. The
 * composable keeps no state. It reads everything from a PostTimelineHeaderData value, the hideMore
 * flag and the login check, and reports each tap to the caller as a PostHeaderAction. The caller
 * decides what each action does. The private preview renders three sample headers, including one
 * with overlong names.
 */
package com.talribex.community.post

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.DateFormatter
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.communityDetail.CommunityActionButton
import com.talribex.community.communityDetail.CommunityActionButtonV2
import com.talribex.community.SubdomoIcon
import java.util.Date

/**
 * Each branch below reads the data at composition time, so flipping a flag only changes the output
 * when the caller recomposes with new data. Taps never change anything here. They are only
 * forwarded through onClick.
 */
@Composable
fun PostTimelineHeaderView(
    data: PostTimelineHeaderData,
    hideMore: Boolean,
    onClick: (PostHeaderAction) -> Unit,
    modifier: Modifier = Modifier
) {

    // Items are laid out left to right: icon, text column, then visibility, sticky, more and join
    // in that fixed order. Each trailing item is present only when its condition holds.
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and the community name both emit SUBDOMO, so the caller sees one action for
        // either tap target.
        SubdomoIcon(
            modifier = Modifier
                .size(34.dp)
                .clip(
                    RoundedCornerShape(8.dp),
                )
                .clickable { onClick(PostHeaderAction.SUBDOMO) },
            uri = data.icon
        )
        // weight(1f, true) gives this column all the width left after the trailing items are
        // measured. That pushes them to the far end, and long text ellipsizes instead of crowding
        // them out.
        Column(
            modifier = Modifier
                .padding(start = 8.dp).weight(1f, true)
        ) {
            // A null name becomes an empty string, so an empty but still clickable Text stays in
            // the layout.
            Text(
                text = data.subdomoName ?: "",
                modifier = Modifier.clickable { onClick(PostHeaderAction.SUBDOMO) },
                color = colorResource(id = R.color.domo_gunmetal_text_color),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontWeight = FontWeight.Medium),
            )
            Row {
                // weight(1f, false) lets the username shrink but not stretch. The labels after it
                // sit right beside the name, and a long name is ellipsized before they are
                // squeezed.
                Text(
                    text = data.username ?: "",
                    modifier = Modifier
                        .weight(1f, false)
                        .clickable { onClick(PostHeaderAction.USER) },
                    color = colorResource(id = R.color.domo_primary_text_color),
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(fontWeight = FontWeight.Medium),
                )
                if (data.isModerator) {
                    // The 100 dp cap lets the moderator label ellipsize on its own instead of
                    // taking width from the username.
                    Text(
                        text = stringResource(id = R.string.moderator),
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .widthIn(max = 100.dp),
                        color = colorResource(id = R.color.domo_static_green),
                        fontSize = 10.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(fontWeight = FontWeight.Medium),
                    )
                }

                // The login check is a direct call made while composing. Whether the label appears
                // depends on its result at that moment.
                if (!DimoCommunity.isLoggedIn()) {
                    Text(
                        text = stringResource(id = R.string.publish),
                        modifier = Modifier
                            .padding(start = 4.dp),
                        color = colorResource(id = R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                        maxLines = 1,
                    )
                }

                // The separator and the relative time are drawn together, and only when createdAt
                // is non-null. With no date, neither appears.
                data.createdAt?.let {
                    Text(
                        text = stringResource(id = R.string.point),
                        modifier = Modifier
                            .padding(horizontal = 4.dp),
                        color = colorResource(id = R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                        maxLines = 1,
                    )

                    // LocalContext is read inside the let block because the formatter needs a
                    // Context, and composition locals can only be read during composition.
                    Text(
                        text = DateFormatter.formatRelativeTime(LocalContext.current, it),
                        color = colorResource(id = R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                        maxLines = 1,
                    )
                }

                // The mod-removed label has no start padding, so it follows the timestamp or the
                // previous label directly.
                if (data.isModRemoved) {
                    Text(
                        text = stringResource(id = R.string.domo_mod_removed),
                        color = colorResource(id = R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                        maxLines = 1,
                    )
                }
            }
        }

        // The lock-style icon is the only trailing image besides "more" that reacts to taps. It
        // emits VISIBILITY and has an empty content description.
        if (data.isShowVisibilityPrivate) {
            Image(
                painter = painterResource(id = R.drawable.timeline_visible_range_private),
                contentDescription = "",
                modifier = Modifier
                    .size(32.dp, 28.dp)
                    .padding(end = 4.dp)
                    .clickable { onClick(PostHeaderAction.VISIBILITY) }
            )
        }

        // The sticky marker is display only and emits no action.
        if (data.isSticky) {
            Image(
                painter = painterResource(id = R.drawable.top_post),
                contentDescription = "Sticky Icon",
                modifier = Modifier
                    .size(32.dp, 28.dp)
                    .padding(end = 4.dp) // Set the right padding to 4dp
            )
        }

        // When hideMore is true, the button is not composed at all, so MORE can never be emitted.
        if (!hideMore) {
            Image(
                painter = painterResource(id = R.drawable.domo_menu_more),
                contentDescription = "More Button",
                modifier = Modifier
                    .size(36.dp, 28.dp)
                    .clickable { onClick(PostHeaderAction.MORE) }
            )
        }

        // joinedSubdomo works as a three-way switch. Null hides the button, true shows the grey
        // "joined" style and false shows the normal "join" style. Both visible states emit the
        // same JOIN action, so the caller must check the current state to tell a join from a
        // leave.
        data.joinedSubdomo?.let { joined ->
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
            ) {
                CommunityActionButtonV2(
                    modifier = Modifier
                        .widthIn(min = 52.dp)
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                        .clickable { onClick(PostHeaderAction.JOIN) },
                    style = if (joined) CommunityActionButton.ButtonStyle.GREY else CommunityActionButton.ButtonStyle.NORMAL,
                    text = stringResource(id = if (joined) R.string.joined else R.string.join),
                    painter = null
                )
            }
        }
    }

}

/**
 * The three headers are stacked so their layouts can be compared. Only the first is given a fixed
 * height of 46 dp.
 */
@Preview
@Composable
private fun PreviewPostTimelineHeaderViewV2() {
    Column {
        PostTimelineHeaderView(
            data = PostTimelineHeaderData(
                null,
                "D/大画家Domo",
                "U/sample_user",
                true,
                Date(),
                true,
                false,
                false
            ),
            hideMore = false,
            onClick = { },
            modifier = Modifier
                .size(375.dp, 46.dp)
        )
        // Repeated strings in the name arguments check that the community name and username
        // ellipsize, while the trailing items stay visible at 375 dp.
        PostTimelineHeaderView(
            data = PostTimelineHeaderData(
                null,
                "D/大画家Domo大画家Domo大画家Domo大画家Domo",
                "U/sample_usersample_usersample_user",
                true,
                Date(),
                true,
                false,
                true
            ),
            hideMore = false,
            onClick = { },
            modifier = Modifier
                .width(375.dp)
        )
        // This sample differs from the first in its last three constructor arguments, and passes
        // null for the final one.
        PostTimelineHeaderView(
            data = PostTimelineHeaderData(
                null,
                "D/大画家Domo",
                "U/sample_user",
                false,
                Date(),
                true,
                true,
                null
            ),
            hideMore = false,
            onClick = { },
            modifier = Modifier
                .width(375.dp)
        )

    }
}
