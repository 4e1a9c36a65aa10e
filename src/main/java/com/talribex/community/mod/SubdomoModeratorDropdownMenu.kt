/*
 * Shows the moderator action dropdown. SubdomoModeratorDropdownMenu wraps DomoDropdownMenu and
 * asks SubdomoModeratorPopMenuItems for the entries that match the given menu type. Each entry
 * carries its SubModeratorAction, and a click hands that action, not the wrapper, back to the
 * caller.
 */
package com.talribex.community.mod

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.window.PopupProperties
import com.talribex.community.common.DomoDropdownMenu
import com.talribex.community.common.DropdownMenuData

/**
 * popupProperties may be null. The same focusable default is then used, so passing null behaves
 * like leaving the argument out.
 */
@Composable
fun SubdomoModeratorDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    onClickMenu: (item: SubModeratorAction) -> Unit,
    offset: DpOffset = DpOffset.Zero,
    popupProperties: PopupProperties? = PopupProperties(focusable = true),
    menuType: SubdomoModeratorMenuType,
) {
    // The entry list is built afresh each time this function recomposes, because it is computed
    // inline from menuType.
    DomoDropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        menus = SubdomoModeratorPopMenuItems(menuType),
        onClickMenu = { onClickMenu(it.item) },
        offset = offset,
        properties = popupProperties ?: PopupProperties(focusable = true)
    )
}

/**
 * This must be composable because labels and icons are resolved with stringResource and
 * painterResource, which only work during composition. The self menus hold one entry each:
 * TRANSFER for a moderator and LEAVE for a sub-moderator. The revoke menu holds only
 * REVOKE_INVITE.
 */
@Composable
fun SubdomoModeratorPopMenuItems(type: SubdomoModeratorMenuType): List<DropdownMenuData<SubModeratorAction>> {
    return ArrayList<DropdownMenuData<SubModeratorAction>>().apply {
        when (type) {
            SubdomoModeratorMenuType.MODERATOR_SELF -> {
                SubModeratorAction.TRANSFER.also {
                    add(
                        DropdownMenuData(
                            item = it,
                            text = stringResource(it.labelRes),
                            leftIcon = DropdownMenuData.DropdownIcon(painterResource(id = it.iconRes))
                        )
                    )
                }
            }

            SubdomoModeratorMenuType.SUB_MODERATOR_SELF -> {
                SubModeratorAction.LEAVE.also {
                    add(
                        DropdownMenuData(
                            item = it,
                            text = stringResource(it.labelRes),
                            leftIcon = DropdownMenuData.DropdownIcon(painterResource(id = it.iconRes))
                        )
                    )
                }
            }

            SubdomoModeratorMenuType.MANAGE_SUB_MODERATOR -> {
                // Managing another sub-moderator lists DEFAULT_ACTIONS in their declared order,
                // each with its own label and icon.
                for (action in SubModeratorAction.DEFAULT_ACTIONS) {
                    add(
                        DropdownMenuData(
                            item = action,
                            text = stringResource(action.labelRes),
                            leftIcon = DropdownMenuData.DropdownIcon(painterResource(id = action.iconRes))
                        )
                    )
                }
            }

            SubdomoModeratorMenuType.REVOKE_INVITE_SUB_MODERATOR -> {
                SubModeratorAction.REVOKE_INVITE.also {
                    add(
                        DropdownMenuData(
                            item = it,
                            text = stringResource(it.labelRes),
                            leftIcon = DropdownMenuData.DropdownIcon(painterResource(id = it.iconRes))
                        )
                    )
                }
            }
        }
    }

}
