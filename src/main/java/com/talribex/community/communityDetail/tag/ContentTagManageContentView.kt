/*
 * Renders a bottom-sheet tag management panel in Compose: a title bar, a reorderable list of tags
 * with a column header row, and a bottom action menu. ContentTagManageContentView owns the reorder
 * state and passes the single nullable view object down, and each private piece forwards its
 * clicks to that object. Because that object is handed to ItemView as a TagInputListener and to
 * MenuView as a TagStateListener, TagManagementView must be a subtype of both. Selection is not
 * tracked here; it arrives as selectedTagsId and is only read to draw checkmarks and enable the
 * menu actions.
 */
package com.talribex.community.communityDetail.tag

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.CommunityTagPermissionType
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.community.service.model.SubdomoTagOut
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.reorderable
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import java.util.Collections

/**
 * Lays out the whole panel and owns the reorder state. Tag order comes from tags and selection
 * from selectedTagsId, both read-only here. Row drags are reported back through
 * view.onTagsChanged.
 */
@Composable
fun ContentTagManageContentView(
    tags: List<SubdomoTagOut>,
    view: TagManagementView?,
    selectedTagsId: List<String>
) {
    // Holds the working order of tag ids that drag moves rearrange in place. It is kept across
    // recompositions by remember.
    val selectedIds = remember { mutableStateOf<List<String>>(emptyList()) }
    // Overwritten with the ids in tags on every recomposition, so the working order is whatever
    // tags holds plus any moves made since the last recomposition.
    selectedIds.value = tags.map { it.id }

    // The list state is shared by the LazyColumn, the reorderable and long-press modifiers, and
    // every ReorderableItem. All four must use this same instance for drags to be detected and
    // animated.
    val state = rememberReorderableLazyListState(
        onMove = { from, to ->
            // Index 0 of the list is the header item, so tag positions are shifted by one
            val fromIndex = from.index - 1
            val toIndex = to.index - 1

            if (toIndex >= 0 && fromIndex >= 0) {
                // Moves one element by swapping it with each neighbour in turn. For example,
                // from.index 1 to to.index 3 gives fromIndex 0 and toIndex 2, so the swaps are
                // (0,1) then (1,2), and [a,b,c] becomes [b,c,a]. In the other direction,
                // from.index 3 to 1 gives the swaps (2,1) then (1,0), and [a,b,c] becomes [c,a,b].
                if (fromIndex < toIndex) {
                    (fromIndex until toIndex).forEach { i ->
                        Collections.swap(selectedIds.value, i, i + 1)
                    }
                } else if (fromIndex > toIndex) {
                    (fromIndex downTo (toIndex + 1)).forEach { i ->
                        Collections.swap(selectedIds.value, i, i - 1)
                    }
                }

                // Runs only when both indices fall on tag rows. A drop onto the header gives an
                // index of -1 and is ignored without notifying view.
                view?.onTagsChanged(selectedIds.value)
            }
        }
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.domo_background), RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
            .padding(top = 14.dp)
    ) {
        // Close calls view.onRefresh and the complete button calls view.onOpen. A null view makes
        // both do nothing.
        HeaderView(onClose = {
            view?.onRefresh()
        }, onComplete = {
            view?.onOpen()
        })

        // weight(1f) lets the list take all height left over after the header bar, the separator
        // and the 49dp menu. This keeps the menu pinned at the bottom.
        LazyColumn(
            state = state.listState,
            modifier = Modifier
                .weight(1f)
                .reorderable(state)
                .detectReorderAfterLongPress(state)
        ) {
            // This header is list item 0, which is why onMove subtracts one from every index.
            item {
                ListHeaderView()
            }
            // Tag ids serve as both the lazy-list key and the ReorderableItem key. They must be
            // unique and must match for a row to keep its identity while it is dragged.
            items(tags, key = { it.id }) { tag ->
                ReorderableItem(state, key = tag.id) {
                    // The checkmark reflects selectedTagsId, not the local working order.
                    ItemView(Modifier, tag, view, selectedTagsId.contains(tag.id))
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(colorResource(R.color.separator_view_color))
        )

        // "All selected" is decided by count alone. For example, 3 tags and 3 selected ids gives
        // true, and with no tags and no selection 0 == 0 also gives true. Delete is enabled
        // whenever at least one id is selected.
        MenuView(
            allSelected = tags.count() == selectedTagsId.count(), canDelete = selectedTagsId.isNotEmpty(), listener = view
        )
    }
}

/**
 * Draws the title bar: a close icon on the left, the title in the middle, and a green complete
 * pill on the right, spread apart by SpaceBetween.
 */
@Composable
private fun HeaderView(onClose: () -> Unit, onComplete: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 52dp width less 24dp end padding leaves a 28dp hit area for the icon. The padding
        // comes before clickable, so the padded margin is outside the tap target.
        Image(
            painter = painterResource(R.drawable.domo_close),
            contentDescription = "",
            modifier = Modifier
                .size(52.dp, 28.dp)
                .padding(end = 24.dp)
                .clickable { onClose() }
        )
        Text(
            text = stringResource(R.string.domo_tag_manager),
            fontSize = 18.sp,
            color = colorResource(R.color.domo_gunmetal_and_white_text_color),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis
        )
        // Clipping before clickable keeps both the pressed ripple and the tap area inside the 14dp
        // rounded pill.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(52.dp, 28.dp)
                .clip(RoundedCornerShape(14.dp))
                .clickable {
                    onComplete()
                }
                .background(colorResource(R.color.domo_static_green))
        ) {
            Text(
                text = stringResource(R.string.common_complete),
                fontSize = 14.sp,
                color = Color.White,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Draws the column captions that line up with the row controls, followed by a hairline separator.
 */
@Composable
internal fun ListHeaderView() {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) pushes the other two captions to the right edge, above the edit and sort
            // icons of each row.
            Text(
                text = stringResource(R.string.domo_select),
                fontSize = 14.sp,
                color = colorResource(R.color.domo_gunmetal_and_white_text_color),
                modifier = Modifier.weight(1f)
            )
            Text(
                text = stringResource(R.string.domo_edit),
                fontSize = 14.sp,
                color = colorResource(R.color.domo_gunmetal_and_white_text_color)
            )
            Text(
                text = stringResource(R.string.domo_sort),
                fontSize = 14.sp,
                color = colorResource(R.color.domo_gunmetal_and_white_text_color),
                modifier = Modifier.padding(start = 24.dp)
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(colorResource(R.color.separator_view_color))
        )
    }
}

/**
 * Draws one tag row. The caller supplies the selection state, and the row forwards its taps to
 * listener.
 */
@Composable
private fun ItemView(
    modifier: Modifier, tag: SubdomoTagOut, listener: TagInputListener?, selected: Boolean
) {
    Column(
        modifier = Modifier
            .background(colorResource(R.color.domo_tag_manager_item_bg)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier is applied to the inner row, while the outer column always gets
        // its own background.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(52.dp)
                .domoSingleClickable(onClick = { listener?.onTagAdded(tag.id) })
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(if (selected) R.drawable.domo_selected_icon_20 else R.drawable.domo_unselected_icon_20),
                contentDescription = "", modifier = Modifier.size(20.dp, 20.dp)
            )
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill=false lets the chip shrink to fit a short name, but stop
                // growing at the remaining width. Long names then ellipsize and the mod icon stays
                // visible beside the chip.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(tag.color.backgroundColorRes))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .weight(1f, false)
                ) {
                    Text(
                        text = tag.name,
                        fontSize = 14.sp,
                        color = colorResource(tag.color.colorRes),
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The extra icon is shown only for tags whose permissionType is MOD_ONLY.
                if (tag.permissionType == CommunityTagPermissionType.MOD_ONLY) {
                    Image(
                        painter = painterResource(R.drawable.content_tag_item_mod_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(28.dp, 20.dp)
                            .padding(start = 8.dp)
                    )
                }
            }
            // The edit icon has its own click handler, which calls listener.onTagRemoved with the
            // tag id.
            Image(
                painter = painterResource(R.drawable.domo_item_edit_icon),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .domoSingleClickable(onClick = { listener?.onTagRemoved(tag.id) })
            )
            // The sort icon carries no click handler, because dragging is started by the
            // long-press modifier on the list.
            Image(
                painter = painterResource(R.drawable.domo_item_sort_icon),
                contentDescription = "",
                modifier = Modifier
                    .size(52.dp, 28.dp)
                    .padding(start = 24.dp)
            )
        }
        // The padding comes before background, so the line is inset 44dp. That equals 16dp of row
        // padding, plus the 20dp icon, plus 8dp of chip padding, so the line starts under the tag
        // chip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .padding(start = 44.dp)
                .background(colorResource(R.color.separator_view_color))
        )
    }
}

/**
 * icon and color are resource ids that are resolved here, so callers pass R.drawable and R.color
 * values rather than loaded assets.
 */
@Composable
private fun MenuItemView(
    icon: Int, text: String, color: Int, onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.domoSingleClickable(onClick = onClick)
    ) {
        Image(
            painter = painterResource(icon), contentDescription = "", modifier = Modifier.size(28.dp)
        )
        Text(
            text = text, fontSize = 10.sp, color = colorResource(color), fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Draws the three bottom actions, whose icons and colours follow the allSelected and canDelete
 * flags.
 */
@Composable
private fun MenuView(
    allSelected: Boolean, canDelete: Boolean, listener: TagStateListener?
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(49.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        MenuItemView(
            if (allSelected) R.drawable.domo_selected_icon_28 else R.drawable.domo_unselected_icon_28,
            stringResource(R.string.domo_all_selected),
            R.color.domo_gunmetal_and_white_text_color
        ) {
            // The select-all entry calls listener.onLoaded.
            listener?.onLoaded()
        }

        MenuItemView(
            R.drawable.domo_bottom_menu_add, stringResource(R.string.domo_add), R.color.domo_gunmetal_and_white_text_color
        ) {
            // The add entry calls listener.onError.
            listener?.onError()
        }

        MenuItemView(
            if (canDelete) R.drawable.domo_manage_menu_delete_activated else R.drawable.domo_bottom_manage_menu_delete,
            stringResource(R.string.delete_text),
            if (canDelete) R.color.domo_red else R.color.separator_view_color
        ) {
            // The delete entry calls listener.onLoading even when canDelete is false. Only its
            // icon and text colour change with the flag.
            listener?.onLoading()
        }
    }
}

/**
 * Each preview passes a null listener, so the clicks in the previewed pieces do nothing.
 */
@Preview
@Composable
private fun PreviewDomoContentTagManageDialog() {
    ContentTagManageContentView(emptyList(), null, emptyList())
}

@Preview
@Composable
private fun PreviewHeaderView() {
    HeaderView({}, {})
}

@Preview
@Composable
private fun PreviewListHeaderView() {
    ListHeaderView()
}

@Preview
@Composable
private fun PreviewItemView() {
    // Uses a long name to show ellipsis in the chip, and MOD_ONLY to show the extra icon.
    ItemView(
        Modifier, SubdomoTagOut(
            "", "第一届猫猫选美大赛第一届猫猫选美大赛", SubdomoTagColor.RED, CommunityTagPermissionType.MOD_ONLY, 1
        ), null, true
    )
}

@Preview
@Composable
private fun PreviewMenuItemView() {
    MenuItemView(
        R.drawable.domo_unselected_icon_28,
        "全选",
        R.color.domo_gunmetal_and_white_text_color,
        {}
    )
}

@Preview
@Composable
private fun PreviewMenuView() {
    MenuView(true, true, null)
}
