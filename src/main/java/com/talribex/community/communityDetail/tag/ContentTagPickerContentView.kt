/*
 * Draws a picker sheet for choosing a content tag: a scrolling list with an optional moderator
 * header row, a "none" row and one row per available tag, above a fixed confirm button. Every tap
 * goes to the nullable ContentTagPickerListener. The views keep no state of their own, so the
 * checkmarks shown come only from the selectedTags the caller passes in. ItemView draws both the
 * "none" row (null tag) and each tag row.
 */
package com.talribex.community.communityDetail.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable as composeClickable
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.service.model.CommunityTagPermissionType
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.community.service.model.SubdomoTagOut
import com.talribex.community.service.model.TimelineSubdomoTag

/**
 * Entry point of the sheet. A null listener makes every tap a no-op. When enabled is false, the
 * button turns grey and ignores taps, while the list rows still react.
 */
@Composable
fun ContentTagPickerContentView(
    modifier: Modifier,
    tags: List<SubdomoTagOut>,
    selectedTags: List<TimelineSubdomoTag>,
    listener: ContentTagPickerListener?,
    enabled: Boolean,
    showHeader: Boolean
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the list all the height the fixed 113dp button box leaves, so a long
        // tag list scrolls instead of pushing the button off screen.
        LazyColumn(modifier = Modifier.weight(1f)) {
            if (showHeader) {
                item {
                    renderHeader(listener)
                }
            }

            item {
                renderSelectedTags(selectedTags, listener)
            }

            // A row is checked when any selected tag has the same id. Duplicate ids in
            // selectedTags still mark only that one row. These rows pass no outlineSide, so they
            // get square corners and a divider.
            items(tags) { tag ->
                ItemView(Modifier.fillMaxWidth().composeClickable { listener?.onConfirm(tag.id, tag.name) }, tag, selectedTags.any { it.id == tag.id }, null)
            }
        }

        // Padding comes before background and the click handler, so the green or grey pill and its
        // touch area are only the inner 113 - 24 - 40 = 49dp band.
        Box(
            modifier = Modifier.fillMaxWidth()
                .height(113.dp)
                .padding(top = 24.dp, bottom = 40.dp)
                .background(
                    color = colorResource(if (enabled) R.color.domo_static_green else R.color.separator_view_color),
                    shape = CircleShape
                )
                .composeClickable {
                    // The button reports onDelete, not onConfirm, and only while enabled. Tag
                    // choices themselves are reported straight from the rows above.
                    if (enabled) listener?.onDelete()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.domo_confirm),
                color = if (enabled) Color.White
                        else colorResource(R.color.domo_confirm_button_inactivated_text_color),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/** Moderators' row: add opens the tag editor (onEdit), edit opens tag management (onCancel). */
@Composable
private fun renderHeader(listener: ContentTagPickerListener?) {
    ContentTagsListHeaderView(onClickAddButton = { listener?.onEdit() }, onClickEditButton = { listener?.onCancel() })
}

/** The "none" row: selected while no tag is chosen; a tap clears the selection. */
@Composable
private fun renderSelectedTags(selectedTags: List<TimelineSubdomoTag>, listener: ContentTagPickerListener?) {
    // The "none" row reports a null id with an empty name.
    ItemView(Modifier.fillMaxWidth().composeClickable { listener?.onConfirm(null, "") }, null, selectedTags.isEmpty(), null)
}

/**
 * Sample data only: one moderator-only blue tag, nothing selected, no header and no listener, so
 * taps do nothing.
 */
@Preview
@Composable
private fun ContentTagPickerContentViewPreview() {
    ContentTagPickerContentView(
        modifier = Modifier,
        tags = listOf(SubdomoTagOut("", "\uD83D\uDC31\uD83D\uDC36\u5927\u8D5B", SubdomoTagColor.BLUE, CommunityTagPermissionType.MOD_ONLY, 1)),
        selectedTags = listOf(),
        listener = null,
        enabled = true,
        showHeader = false
    )
}

/**
 * Renders one 52dp row. A null tag shows the "none" label. outlineSide picks which outer corners
 * are rounded and whether the bottom divider is drawn; null gives square corners and a divider.
 */
@Composable
private fun ItemView(
    modifier: Modifier,
    tag: SubdomoTagOut?,
    selected: Boolean,
    outlineSide: ReportPickerFragment.OutlineSide?,
) {
    val topRadius = 16.dp
    val bottomRadius = 16.dp

    // Only the outer corners of a group of rows are rounded.
    val shape: RoundedCornerShape = when (outlineSide) {
        ReportPickerFragment.OutlineSide.TOP -> RoundedCornerShape(topRadius, topRadius, 0.dp, 0.dp)
        ReportPickerFragment.OutlineSide.BOTTOM -> RoundedCornerShape(0.dp, 0.dp, bottomRadius, bottomRadius)
        // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart. Both radii are 16dp
        // here, so every corner ends up 16dp.
        ReportPickerFragment.OutlineSide.ALL -> RoundedCornerShape(topRadius, bottomRadius, bottomRadius, topRadius)
        else -> RoundedCornerShape(0.dp)
    }

    // The last row of a group has no separator below it.
    val showDivider = outlineSide !in listOf(ReportPickerFragment.OutlineSide.BOTTOM, ReportPickerFragment.OutlineSide.ALL)

    // clip comes before background so the fill follows the rounded corners chosen above.
    Column(
        modifier = modifier
            .clip(shape)
            .background(color = colorResource(R.color.domo_background))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 16.dp, end = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (tag != null) {
                // The inner Row's weight keeps the tag chip and mod icon from overlapping the
                // checkmark at the end of the row.
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f, fill = false) lets the chip shrink to fit its text but cap at the
                    // free width. A long name ellipsizes on one line and leaves room for the mod
                    // icon.
                    Text(
                        text = tag.name,
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .background(
                                color = colorResource(tag.color.backgroundColorRes),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        color = colorResource(tag.color.colorRes),
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    if (tag.permissionType == CommunityTagPermissionType.MOD_ONLY) {
                        // 28dp wide minus 8dp start padding leaves a 20dp-square area for the
                        // icon.
                        Image(
                            painter = painterResource(R.drawable.content_tag_item_mod_icon),
                            contentDescription = "",
                            modifier = Modifier.size(width = 28.dp, height = 20.dp).padding(start = 8.dp)
                        )
                    }
                }
            } else {
                Text(
                    text = stringResource(R.string.domo_null),
                    color = colorResource(R.color.domo_gunmetal_and_white_text_color),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // The checkmark appears only for the selected row and sits against the row's 8dp end
            // padding.
            if (selected) {
                Image(
                    painter = painterResource(R.drawable.cell_selected),
                    contentDescription = "",
                    modifier = Modifier.size(width = 22.dp, height = 36.dp),
                    alignment = Alignment.CenterEnd
                )
            }
        }

        if (showDivider) {
            // Padding sits before background, so the 0.5dp line starts 16dp in, lined up with the
            // row text.
            Spacer(
                modifier = Modifier.fillMaxWidth()
                    .height(0.5.dp)
                    .padding(start = 16.dp)
                    .background(colorResource(R.color.separator_view_color))
            )
        }
    }
}

/**
 * Shows a selected moderator-only tag with outlineSide ALL, so all corners are rounded and there
 * is no divider.
 */
@Preview
@Composable
private fun ItemViewPreview() {
    ItemView(
        modifier = Modifier,
        tag = SubdomoTagOut("", "\uD83D\uDC31\uD83D\uDC36\u5927\u8D5B", SubdomoTagColor.BLUE, CommunityTagPermissionType.MOD_ONLY, 1),
        selected = true,
        outlineSide = ReportPickerFragment.OutlineSide.ALL
    )
}
