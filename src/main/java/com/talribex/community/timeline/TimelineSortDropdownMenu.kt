/*
 * Builds the timeline's sort menu from every PopularSortType value, in declaration order. Each
 * entry uses its type's own label and icon resources, and a check icon marks the entry equal to
 * sortType. Choosing an entry passes its enum value to onClickSortType. This function never
 * changes expanded, so the caller must hold that state and close the menu.
 */
package com.talribex.community.timeline

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.talribex.community.R
import com.talribex.community.common.DomoDropdownMenu
import com.talribex.community.common.DropdownMenuData
import com.talribex.community.popMenu.PopularSortType

@Composable
fun TimelineSortDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    sortType: PopularSortType,
    onClickSortType: (PopularSortType) -> Unit,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true)
) {
    DomoDropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        menus = PopularSortType.values().map {
            DropdownMenuData(
                item = it,
                text = stringResource(id = it.getLabelRes()),
                leftIcon = DropdownMenuData.DropdownIcon(painterResource(id = it.getIconRes())),
                rightIcon = if (sortType == it) {
                    DropdownMenuData.DropdownIcon(painterResource(id = R.drawable.cell_selected))
                } else {
                    DropdownMenuData.DropdownIcon(null)
                }
            )
        },
        onClickMenu = {
            onClickSortType(it.item)
        },
        offset = offset,
        properties = properties
    )
}

/**
 * Renders the menu already open with TOP selected, using no-op callbacks.
 */
@Composable
@Preview
private fun PreviewTimelineSortDropdownMenu() {
    TimelineSortDropdownMenu(
        expanded = true,
        onDismissRequest = {},
        sortType = PopularSortType.TOP,
        onClickSortType = {}
    )
}
