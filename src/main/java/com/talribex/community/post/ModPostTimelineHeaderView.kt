/*
 * Draws one 60dp row that heads a moderated post in a timeline. From left to right it shows the
 * community icon, a column with the community name over an author line, then optional private and
 * sticky markers and one trailing control. Each tappable part calls the single onClick with a
 * ModPostItemType tag, so the caller decides what each tap does. isSelectable picks whether the
 * trailing control is a selection checkbox or a more button. A preview renders three sample
 * states.
 */
package com.talribex.community.post

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import com.talribex.community.SubdomoIcon
import java.util.Date

/**
 * onClick receives the tapped region rather than a separate callback per region; the icon and the
 * community name both report SUBDOMO.
 */
@Composable
fun ModPostTimelineHeaderView(
    data: ModPostTimelineHeaderData,
    onClick: (type: ModPostItemType) -> Unit,
    isSelectable: Boolean,
    isSelected: Boolean,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so the 16dp padding and fixed 60dp height are applied on
    // top of whatever size the caller sets.
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .height(60.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clip comes before clickable, so the press indication is drawn inside the 8dp rounded
        // corners instead of the square bounds.
        SubdomoIcon(
            modifier = Modifier
                .size(34.dp, 34.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = { onClick(ModPostItemType.SUBDOMO) }),
            data.icon,
        )
        // weight(1f) gives the text column all width the other row children leave, so the trailing
        // images keep their fixed sizes and long text ellipsizes instead of pushing them out.
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f)
        ) {
            // A null name renders as an empty string.
            Text(
                modifier = Modifier
                    .clickable(onClick = { onClick(ModPostItemType.SUBDOMO) }),
                text = data.subdomoName ?: "",
                color = colorResource(id = R.color.domo_gunmetal_text_color),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontWeight = FontWeight.Normal
                )
            )
            Row {
                // weight with fill = false lets the username take only its natural width when
                // short, but shrink and ellipsize when the row overflows, so the labels after it
                // stay visible.
                Text(
                    modifier = Modifier
                        .weight(fill = false, weight = 1f)
                        .clickable(onClick = { onClick(ModPostItemType.USER) }),
                    text = data.username ?: "",
                    color = colorResource(id = R.color.domo_primary_text_color),
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontWeight = FontWeight.Normal
                    )
                )
                // The publish label depends only on the DimoCommunity.isLoggedIn() check, not on
                // anything in data.
                if (!DimoCommunity.isLoggedIn()) {
                    Text(
                        modifier = Modifier
                            .padding(start = 4.dp),
                        text = stringResource(id = R.string.publish),
                        color = colorResource(id = R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                }
                // The separator and the time are emitted together, so a null createdAt removes
                // both. The text is formatted through DateFormatter.formatRelativeTime with the
                // current composition's context.
                data.createdAt?.let {
                    Text(
                        modifier = Modifier.padding(horizontal = 4.dp),
                        text = stringResource(id = R.string.point),
                        color = colorResource(id = R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                    Text(
                        text = DateFormatter.formatRelativeTime(
                            LocalContext.current,
                            it
                        ),
                        color = colorResource(id = R.color.domo_primary_text_color),
                        fontSize = 10.sp,
                        maxLines = 1,
                    )
                }
            }
        }
        // Of the two status markers, only the private one is clickable, and it reports VISIBILITY.
        if (data.isShowPrivate) Image(
            modifier = Modifier
                .size(width = 32.dp, height = 28.dp)
                .padding(end = 4.dp)
                .clickable(onClick = { onClick(ModPostItemType.VISIBILITY) }),
            painter = painterResource(id = R.drawable.timeline_visible_range_private),
            contentDescription = "",
        )
        // The sticky marker is display only and has no click handler.
        if (data.isSticky) Image(
            modifier = Modifier
                .size(width = 32.dp, height = 28.dp)
                .padding(end = 4.dp),
            painter = painterResource(id = R.drawable.top_post),
            contentDescription = "Sticky Icon",
        )
        // The trailing slot always holds exactly one 36x28 image. When selectable, it is a
        // checkbox whose drawable follows isSelected and that reports CHECKBOX. Otherwise it is a
        // more button that reports MORE, and isSelected has no effect.
        if (isSelectable) Image(
            modifier = Modifier
                .size(width = 36.dp, height = 28.dp)
                .clickable(onClick = { onClick(ModPostItemType.CHECKBOX) }),
            painter = painterResource(
                id = if (isSelected)
                    R.drawable.domo_selected_icon_28
                else
                    R.drawable.domo_unselected_icon_28
            ),
            contentDescription = "Select",
        ) else Image(
            modifier = Modifier
                .size(width = 36.dp, height = 28.dp)
                .clickable(onClick = { onClick(ModPostItemType.MORE) }),
            painter = painterResource(id = R.drawable.domo_menu_more),
            contentDescription = "More Button",
        )
    }
}

/**
 * Stacks three 375dp-wide headers so the layout cases can be compared in one preview.
 */
@Preview
@Composable
private fun PreviewModPostTimelineHeaderView(
) {
    Column {
        // Short texts with isSelectable false: the more button shows, and isSelected = true
        // changes nothing.
        ModPostTimelineHeaderView(
            data = ModPostTimelineHeaderData(
                icon = null,
                subdomoName = "D/大画家Domo",
                username = "U/sample_user",
                createdAt = Date(),
                isSticky = false
            ),
            onClick = {},
            isSelectable = false,
            isSelected = true,
            modifier = Modifier.width(375.dp)
        )
        // Long name and username strings exercise the ellipsis on both text lines within the
        // weighted column.
        ModPostTimelineHeaderView(
            data = ModPostTimelineHeaderData(
                icon = null,
                subdomoName = "D/大画家Domo大画家Domo大画家Domo大画家Domo",
                username = "U/sample_usersample_usersample_user",
                createdAt = Date(),
                isSticky = false
            ),
            onClick = {},
            isSelectable = false,
            isSelected = false,
            modifier = Modifier.width(375.dp)
        )
        // Sticky with isSelectable and isSelected true shows the sticky marker next to a checked
        // checkbox in place of the more button.
        ModPostTimelineHeaderView(
            data = ModPostTimelineHeaderData(
                icon = null,
                subdomoName = "D/大画家Domo",
                username = "U/sample_user",
                createdAt = Date(),
                isSticky = true
            ),
            onClick = {},
            isSelectable = true,
            isSelected = true,
            modifier = Modifier.width(375.dp)
        )
    }
}
