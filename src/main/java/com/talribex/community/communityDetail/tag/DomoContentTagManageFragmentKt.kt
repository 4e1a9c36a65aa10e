/*
 * Compose views for a content tag management screen: an empty state with a create button, a list
 * screen, and one row per tag. TagManageFragmentContent builds a LazyColumn. Its first item is
 * ContentTagsListHeaderView, which sends the add tap to listener?.onShow(). Each tag then gets a
 * DomoContentTagItemView. A row's ReportPickerFragment.OutlineSide decides which corners are
 * rounded and whether a separator is drawn under it. The preview functions render sample states of
 * these views.
 */
package com.talribex.community.communityDetail.tag

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.service.model.CommunityTagPermissionType
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.community.service.model.SubdomoTagOut
import androidx.compose.material.MaterialTheme as DimoCommunityTheme

@Preview
@Composable
private fun PreviewEmptyView() {
    // Preview with a no-op create callback, so tapping the button does nothing.
    SubdomoTagsEmptyView(Modifier, {})
}

/**
 * The caller's modifier comes first in the chain, so the full width, wrap height and 32/40dp
 * vertical padding are applied after anything the caller adds.
 */
@Composable
fun SubdomoTagsEmptyView(modifier: Modifier, onClickCreateButton: () -> Unit) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 32.dp, bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.subdomo_tags_empty_image),
            contentDescription = "",
            modifier = Modifier.size(120.dp)
        )

        Text(
            text = stringResource(id = R.string.subdomo_tags_empty_text),
            modifier = Modifier.padding(vertical = 12.dp),
            color = colorResource(id = R.color.domo_primary_text_color),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )

        // The 38dp height and 19dp corner radius (half the height) give the button fully round
        // ends. Clickable comes after clip, so the ripple stays inside the rounded shape.
        Box(
            modifier = Modifier
                .size(width = 96.dp, 38.dp)
                .clip(RoundedCornerShape(19.dp))
                .background(colorResource(id = R.color.domo_static_green))
                .clickable { onClickCreateButton() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.common_create),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The tags are drawn in the order of the list. An empty list still shows the header row, because
 * this function never shows SubdomoTagsEmptyView.
 */
@Composable
fun TagManageFragmentContent(
    modifier: Modifier,
    tags: List<SubdomoTagOut>,
    listener: TagActionListener?
) {
    // The background comes before .then(modifier). Padding from the caller therefore insets the
    // content, while the window color still fills the whole box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.domo_window_background_color))
            .then(modifier)
    ) {
        // The 60dp bottom content padding leaves that much scrollable space after the last tag.
        LazyColumn(
            modifier = Modifier.padding(horizontal = 8.dp),
            contentPadding = PaddingValues(bottom = 60.dp),
        ) {
            // 列表的header 包含了添加,编辑
            item {
                // When listener is null, tapping add does nothing.
                ContentTagsListHeaderView(onClickAddButton = {
                    listener?.onShow()
                }, onClickEditButton = {})
            }

            // outlineSide is null here, so every row, including the last one, gets square corners
            // and a separator line.
            items(tags) { tag ->
                DomoContentTagItemView(Modifier, tag, null)
            }
        }
    }
}



@Preview
@Composable
fun PreviewContentTagsListHeaderView() {
    // Preview with no-op callbacks for both actions.
    ContentTagsListHeaderView({}, {})
}

/**
 * 主要是addButton 和 editButton
 */
@Composable
fun ContentTagsListHeaderView(
    onClickAddButton: () -> Unit,
    onClickEditButton: () -> Unit
) {
    // The add icon and the add label both call onClickAddButton. The label's weight(1f) takes the
    // free width, which pushes the edit icon and edit text to the end of the row. Each clickable
    // sets indication to null, so taps show no ripple. The remembered interaction sources keep the
    // same instance across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clickable comes before size and padding, so the tap area is the whole 40x28dp box,
        // including the 8dp start and 4dp end padding.
        Image(
            painter = painterResource(id = R.drawable.list_header_view_add),
            contentDescription = "",
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onClickAddButton() }
                )
                .size(
                    width = 40.dp,
                    height = 28.dp
                )
                .padding(start = 8.dp, end = 4.dp)
        )

        Text(
            text = stringResource(id = R.string.domo_add),
            modifier = Modifier
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onClickAddButton() }
                ),
            color = colorResource(id = R.color.domo_primary_text_color),
            fontSize = 16.sp
        )

        Image(
            painter = painterResource(id = R.drawable.subdomo_rules_edit),
            contentDescription = "",
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onClickEditButton() }
                )
                .size(width = 32.dp, height = 28.dp)
                .padding(end = 4.dp)
        )

        // Here the padding comes before clickable, so the 8dp end padding is outside the tap area
        // for edit.
        Text(
            text = stringResource(id = R.string.domo_edit),
            modifier = Modifier
                .padding(end = 8.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onClickEditButton() }
                ),
            color = colorResource(id = R.color.domo_primary_text_color),
            fontSize = 16.sp
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDomoContentTagManageActivityContent() {
    // Preview that wraps an empty Box in the MaterialTheme imported as DimoCommunityTheme, so it
    // draws only a blank area.
    DimoCommunityTheme {
        Box(modifier = Modifier.fillMaxSize()) {
        }
    }
}


@Preview
@Composable
fun PreviewDomoContentTagItemView() {
    // The long name shows the single-line ellipsis, MOD_ONLY shows the moderator icon, and TOP
    // shows the top-rounded shape.
    DomoContentTagItemView(
        modifier = Modifier,
        tag = SubdomoTagOut("", "标签限制最多是十二个字符标签限制最多是十二个字符", SubdomoTagColor.BLUE, CommunityTagPermissionType.MOD_ONLY, 1),
        outlineSide = ReportPickerFragment.OutlineSide.TOP
    )
}


/**
 * Draws one tag as a 52dp row: the colored name chip, an optional moderator icon and a trailing
 * arrow. outlineSide places the row inside a rounded group.
 */
@Composable
fun DomoContentTagItemView(
    modifier: Modifier,
    tag: SubdomoTagOut,
    outlineSide: ReportPickerFragment.OutlineSide?
) {
    // Example: TOP rounds only the top two corners by 16dp, ALL rounds all four, and null or any
    // other value gives square corners.
    val shape = when (outlineSide) {
        ReportPickerFragment.OutlineSide.TOP -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        ReportPickerFragment.OutlineSide.BOTTOM -> RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
        ReportPickerFragment.OutlineSide.ALL -> RoundedCornerShape(16.dp)
        else -> RoundedCornerShape(0.dp)
    }

    // The separator is hidden on the last item of a group
    val displaySeparator =
        !listOf(ReportPickerFragment.OutlineSide.BOTTOM, ReportPickerFragment.OutlineSide.ALL).contains(outlineSide)

    // The shape is clipped before the background, so the color follows the rounded corners. The
    // 16dp start padding also indents the separator, so it begins 16dp from the left edge. The
    // caller's modifier goes last, inside that padding.
    Column(
        modifier = Modifier
            .clip(shape)
            .background(colorResource(id = R.color.domo_background))
            .padding(start = 16.dp)
            .then(modifier)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(end = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f, fill = false) lets the name and icon group shrink so the arrow keeps its
            // space, but the group is not stretched when the name is short.
            Row(
                modifier = Modifier.weight(1f, fill = false),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The chip's background and text color both come from tag.color. The inner weight
                // with fill = false gives the name only the width left after the moderator icon. A
                // long name is cut to one line with an ellipsis, while the icon stays visible.
                Text(
                    text = tag.name,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(id = tag.color.backgroundColorRes))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = colorResource(id = tag.color.colorRes),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // Only MOD_ONLY tags get the 28x20dp icon. The 8dp start padding inside that size
                // separates the icon from the chip.
                if (tag.permissionType == CommunityTagPermissionType.MOD_ONLY) {
                    Image(
                        painter = painterResource(id = R.drawable.content_tag_item_mod_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(width = 28.dp, height = 20.dp)
                            .padding(start = 8.dp)
                    )
                }
            }

            // The arrow keeps a fixed 28dp size at the row's end because of SpaceBetween.
            Image(
                painter = painterResource(id = R.drawable.subdomo_rule_arrow),
                contentDescription = "",
                modifier = Modifier.size(28.dp),
            )
        }

        // For example, BOTTOM or ALL hides the line, while TOP or null draws a 0.5dp line below
        // the row.
        if (displaySeparator) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(colorResource(id = R.color.separator_view_color))
            )
        }
    }
}
