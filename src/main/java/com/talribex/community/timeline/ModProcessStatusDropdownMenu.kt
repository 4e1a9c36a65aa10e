/*
 * Builds a dropdown that lists every ModProcessStatus value, puts a check icon beside those found
 * in processStatuses, and hands the tapped status to onClickStatus.
 */
package com.talribex.community.timeline

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.talribex.community.R
import com.talribex.community.common.DomoDropdownMenu
import com.talribex.community.common.DropdownMenuData
import com.talribex.community.service.model.ModProcessStatus

@Composable fun ModProcessStatusDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    processStatuses: List<ModProcessStatus>,
    onClickStatus: (ModProcessStatus) -> Unit,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    popupProperties: PopupProperties = PopupProperties(focusable = true)
) {
    // Selection is not held here: a click only calls onClickStatus, so the check marks change only
    // when the caller passes a new processStatuses list.
    DomoDropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        menus = ModProcessStatus.values().map {
            // Entries follow the enum's declaration order, not the order of processStatuses, and
            // statuses missing from that list still appear, unmarked.
            DropdownMenuData(
                item = it,
                text = stringResource(it.stringResId),
                leftIcon = if (processStatuses.contains(it)) {
                    DropdownMenuData.DropdownIcon(
                        painter = painterResource(R.drawable.cell_selected)
                    )
                } else {
                    // Unselected entries still get a DropdownIcon, but with a null painter.
                    DropdownMenuData.DropdownIcon(null)
                }
            )
        },
        onClickMenu = {
            onClickStatus(it.item)
        },
        offset = offset,
        properties = popupProperties
    )
}
