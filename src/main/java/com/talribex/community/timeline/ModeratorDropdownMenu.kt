/*
 * Builds the moderator popup menu for a timeline item. moderatorPopMenuItems picks the entries
 * from the target type and, for a post, from its sticky flag and moderation status.
 * ModeratorDropdownMenu hands that list to DomoDropdownMenu and turns each click back into a
 * ModerationAction paired with the same target. Both functions read string, icon and color
 * resources, so they must run inside a composition.
 */
package com.talribex.community.timeline

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.talribex.community.R
import com.talribex.community.common.DomoDropdownMenu
import com.talribex.community.common.DropdownMenuData
import com.talribex.community.common.DropdownMenuData.DropdownIcon
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.service.model.PostTimelineBase

// to handle the moderate menu, like cancel top
@Composable
fun <T> ModeratorDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    target: T,
    menuType: TimelineTargetType,
    onClickMenu: (ModerationAction, T) -> Unit,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true)
) {
    // The item list is rebuilt on every recomposition, so a changed sticky flag or moderation
    // status shows up the next time the menu is drawn. The click lambda captures target, so the
    // caller gets back the object the menu was opened for, along with the chosen item's action.
    DomoDropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        menus = moderatorPopMenuItems(target, menuType),
        onClickMenu = {
            onClickMenu(it.item, target)
        },
        offset = offset,
        properties = properties,
        selectedIndex = 1,
    )
}

@Composable
fun <T> moderatorPopMenuItems(target: T, menuType: TimelineTargetType): List<DropdownMenuData<ModerationAction>> {
    return when(menuType) {
        TimelineTargetType.POST -> {
            // With a POST type, a target that is not a PostTimelineBase, including null, produces
            // an empty menu instead of failing.
            val post = target as? PostTimelineBase?: return emptyList()
            buildList {
                // Exactly one of STICKY or CANCEL_STICKY is added, so the entry always offers the
                // opposite of the current state.
                if (post.isSticky) {
                    add(
                        DropdownMenuData(
                            ModerationAction.CANCEL_STICKY,
                            stringResource(R.string.cancel_sticky),
                            leftIcon = DropdownIcon(painterResource(R.drawable.cancel_top))
                        )
                    )
                } else {
                    add(
                        DropdownMenuData(
                            ModerationAction.STICKY,
                            stringResource(R.string.sticky),
                            leftIcon = DropdownIcon(painterResource(R.drawable.top))
                        )
                    )
                }
                add(
                    DropdownMenuData(
                        ModerationAction.CONTENT_TAG,
                        stringResource(R.string.domo_content_tag),
                        leftIcon = DropdownIcon(painterResource(R.drawable.pop_menu_icon_content_tag))
                    )
                )
                // All four remove and approve variants are built up front, but only two are added,
                // chosen by modStatus below. Each pair shares one action, so a click reports
                // REMOVE whether the label reads remove or removed, and the caller must check the
                // post's state to know which way to go.
                val removeMenuItem = DropdownMenuData(
                    ModerationAction.REMOVE,
                    stringResource(R.string.domo_remove),
                    leftIcon = DropdownIcon(painterResource(R.drawable.domo_pop_menu_remove))
                )
                val removedMenuItem = DropdownMenuData(
                    ModerationAction.REMOVE,
                    stringResource(R.string.domo_removed),
                    leftIcon = DropdownIcon(painterResource(R.drawable.domo_pop_menu_removed)),
                    textColor = colorResource(R.color.dimo_static_salmon)
                )
                val passMenuItem = DropdownMenuData(
                    ModerationAction.APPROVE,
                    stringResource(R.string.domo_pass),
                    leftIcon = DropdownIcon(painterResource(R.drawable.domo_pop_menu_approve))
                )
                val passedMenuItem = DropdownMenuData(
                    ModerationAction.APPROVE,
                    stringResource(R.string.domo_passed),
                    leftIcon = DropdownIcon(painterResource(R.drawable.domo_pop_menu_approved)),
                    textColor = colorResource(R.color.domo_static_green)
                )
                // For example, a sticky UNPROCESSED post gets CANCEL_STICKY, CONTENT_TAG, REMOVE
                // and APPROVE. A REMOVED post gets the salmon "removed" entry plus plain approve.
                // Any other status adds nothing here, leaving only the sticky and content tag
                // entries.
                when (post.modStatus) {
                    ModProcessStatus.UNPROCESSED -> {
                        add(removeMenuItem)
                        add(passMenuItem)
                    }

                    ModProcessStatus.REMOVED -> {
                        add(removedMenuItem)
                        add(passMenuItem)
                    }

                    ModProcessStatus.APPROVED -> {
                        add(removeMenuItem)
                        add(passedMenuItem)
                    }

                    else -> {}
                }
            }
        }

        // Comments always get a single DELETE entry, and the target is not inspected.
        TimelineTargetType.COMMENT -> {
            listOf(
                DropdownMenuData(
                    ModerationAction.DELETE,
                    stringResource(R.string.delete_text),
                    leftIcon = DropdownIcon(painterResource(R.drawable.delete)),
                    textColor = colorResource(R.color.dimo_static_salmon)
                )
            )
        }
    }
}
