/*
 * Shows a sort-choice dropdown through DomoDropdownMenu, with one entry per
 * AIModelTimelineSorterType constant. AIModelDisplaySortDropdownMenuItems turns each constant into
 * its label and icon. The menu composable then adapts the caller's callback so that a clicked
 * DropdownMenuData is reduced to its enum item. The caller owns the expanded state and handles
 * dismissal.
 */
package com.talribex.community.createPost.aiArtwork.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.talribex.community.R
import com.talribex.community.common.DomoDropdownMenu
import com.talribex.community.common.DropdownMenuData
import com.talribex.community.service.model.AIModelTimelineSorterType

@Composable
fun AIModelDisplaySortDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    onClickMenu: (menu: AIModelTimelineSorterType) -> Unit,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    popupProperties: PopupProperties = PopupProperties(
        focusable = true,
    ),
) {
    val menuItems = AIModelDisplaySortDropdownMenuItems()

    val contentColor = colorResource(id = R.color.dimo_static_dark_gray).copy(alpha = 0.9f)
    val backgroundColor = Color.Black.copy(alpha = 0.1f)

    // Keyed on onClickMenu, this keeps one adapter lambda while the caller's callback is unchanged
    // and builds a new one when it changes, so a click never reaches an outdated callback.
    val dataChanged = remember(onClickMenu) {
        { data: DropdownMenuData<AIModelTimelineSorterType> ->
            onClickMenu(data.item)
        }
    }
    DomoDropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        menus = menuItems,
        onClickMenu = dataChanged,
        offset = offset,
        properties = popupProperties,
        backgroundColor = backgroundColor
    )
}

@Composable
fun AIModelDisplaySortDropdownMenuItems(): List<DropdownMenuData<AIModelTimelineSorterType>> {
    // Entries appear in the enum's declaration order, because values() returns the constants in
    // that order.
    return AIModelTimelineSorterType.values().map {
        // Every entry uses black text, whatever its sorter type.
        DropdownMenuData(
            item = it,
            text = stringResource(id = it.stringRes),
            leftIcon = DropdownMenuData.DropdownIcon(painterResource(id = it.menuIconRes)),
            textColor = Color.Black,
        )
    }
}
