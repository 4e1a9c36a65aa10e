/*
 * Renders a scrollable moderator management list: an optional notice, the master moderator rows, a
 * sub-moderator header with an add control, and then the sub-moderator rows.
 * SubdomoModManageContentView reads the logged-in user's uid from UserCenter and decides whether
 * that user is a master. It then works out, for each row, which dropdown menu the row opens and
 * whether its more button shows. ModeratorItemView and ModeratorListHeaderView only draw what they
 * are given and pass taps back through callbacks. These callbacks reach the optional
 * SubdomoModManageListener, so taps do nothing when it is null.
 */
package com.talribex.community.mod

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.UserAvatarIcon
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.common.withUPrefix
import com.talribex.community.service.model.ModeratorStatus
import com.talribex.community.service.model.SubdomoModerator
import com.talribex.community.usercenter.UserCenter

/**
 * Draws one moderator row. Tapping the row passes moderator.uid, and a dropdown pick passes the
 * same uid with the action, so the caller never has to map a list position back to a moderator.
 */
@Composable
private fun ModeratorItemView(
    moderator: SubdomoModerator,
    onClickItem: (uid: Int) -> Unit,
    onMenuAction: (uid: Int, action: SubModeratorAction) -> Unit,
    menuType: SubdomoModeratorMenuType,
    hideMoreButton: Boolean = false,
    showInvitePending: Boolean
) {
    // The open flag belongs to this row alone. Only the more button sets it true and only the
    // menu's dismiss sets it false, so nothing outside the row can open its menu.
    val (isMenuExpanded, updateMenuExpanded) = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(color = colorResource(id = R.color.domo_background))
            .domoSingleClickable {
                onClickItem(moderator.uid)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        UserAvatarIcon(
            modifier = Modifier
                .size(width = 64.dp, height = 60.dp)
                .padding(start = 4.dp),
            uri = moderator.avatarIcon
        )
        // weight(1f) gives the name column whatever width is left between the fixed avatar and the
        // fixed 44dp button box. A long name is cut with an ellipsis instead of pushing the button
        // off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp)
        ) {
            Text(
                text = moderator.username.withUPrefix(),
                color = colorResource(id = R.color.domo_text_black_and_white),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The pending label needs both a PENDING status and the caller's flag. For example, a
            // PENDING row with showInvitePending false shows only the name.
            if (moderator.status == ModeratorStatus.PENDING && showInvitePending) {
                Text(
                    text = stringResource(id = R.string.domo_invite_pending),
                    color = colorResource(id = R.color.domo_primary_text_color),
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Box(
            modifier = Modifier
                .size(width = 44.dp, height = 28.dp)
                .padding(end = 16.dp),
            contentAlignment = Alignment.Center,

            ) {
            // The Box keeps its 44x28dp size even when the image is skipped, so rows with and
            // without the button line up the same way.
            if (!hideMoreButton)
                Image(
                    painter = painterResource(id = R.drawable.domo_menu_more),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .domoSingleClickable {
                            updateMenuExpanded(true)
                        }
                )
            // The menu is composed even when the button is hidden. Because only the button sets
            // the expanded flag, a row without the button can never open its menu.
            SubdomoModeratorDropdownMenu(
                expanded = isMenuExpanded,
                onDismissRequest = { updateMenuExpanded(false) },
                onClickMenu = {
                    onMenuAction(moderator.uid, it)
                },
                menuType = menuType
            )
        }
    }
}


/**
 * The first row passes hideMoreButton true and showInvitePending false, so it shows neither the
 * button nor the pending label despite its PENDING status. The second row shows both.
 */
@Composable
@Preview
private fun ModeratorItemViewPreview() {
    Column {
        ModeratorItemView(
            moderator = SubdomoModerator(
                uid = 0,
                avatarIcon = null,
                username = "用户名超级超级超级超级超级超级超级超级长",
                status = ModeratorStatus.PENDING,
            ),
            onClickItem = {},
            onMenuAction = { _, _ -> },
            menuType = SubdomoModeratorMenuType.MANAGE_SUB_MODERATOR,
            hideMoreButton = true,
            showInvitePending = false
        )
        ModeratorItemView(
            moderator = SubdomoModerator(
                uid = 0,
                avatarIcon = null,
                username = "用户名超级超级超级超级超级超级超级超级长",
                status = ModeratorStatus.PENDING,
            ),
            onClickItem = {},
            onMenuAction = { _, _ -> },
            menuType = SubdomoModeratorMenuType.MANAGE_SUB_MODERATOR,
            showInvitePending = true
        )
    }
}

/**
 * Draws the title bar placed between the master rows and the sub-moderator rows. The count text
 * and the add button are each controlled by their own flags.
 */
@Composable
private fun ModeratorListHeaderView(
    userId: Int?,
    onAddClick: () -> Unit,
    showAddCount: Boolean,
    hideAddButton: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(top = 8.dp)
            .background(color = colorResource(id = R.color.domo_background)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.domo_sub_moderator),
                modifier = Modifier.padding(start = 16.dp),
                color = colorResource(id = R.color.domo_text_black_and_white),
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal
            )
            // The count line needs both showAddCount and a non-null userId. userId is passed as
            // the format argument of the string resource.
            if (showAddCount && userId != null) {
                Text(
                    text = LocalContext.current.getString(
                        R.string.sub_moderator_can_be_added_count_text,
                        userId
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    color = colorResource(id = R.color.domo_primary_text_color),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // The add button does not check userId. With showAddCount true, hideAddButton false and
        // userId null, the button shows without the count text.
        if (showAddCount && !hideAddButton) {
            Image(
                painter = painterResource(id = R.drawable.domo_bottom_menu_add),
                contentDescription = "",
                modifier = Modifier
                    .size(width = 44.dp, height = 28.dp)
                    .padding(end = 16.dp)
                    .domoSingleClickable {
                        onAddClick()
                    }
            )
        }
    }

}

/**
 * Because showAddCount is false, only the title renders: neither the count line nor the add
 * button, whatever userId and hideAddButton hold.
 */
@Composable
@Preview
private fun ModeratorListHeaderViewPreview() {
    ModeratorListHeaderView(
        userId = 17,
        onAddClick = {},
        showAddCount = false,
        hideAddButton = true
    )
}


/**
 * hideMoreButton true hides every row's more button and the header's add button. The notice
 * appears only if the logged-in uid matches a master uid, and every mock uid here is 0.
 */
@Composable
@Preview
private fun SubdomoModManageContentViewPreview() {
    val mockModeratorList = listOf(
        SubdomoModerator(
            uid = 0,
            avatarIcon = null,
            username = "用户名1",
            status = ModeratorStatus.ACCEPTED,
        ), SubdomoModerator(
            uid = 0,
            avatarIcon = null,
            username = "用户名2",
            status = ModeratorStatus.ACCEPTED,
        ), SubdomoModerator(
            uid = 0,
            avatarIcon = null,
            username = "用户名3",
            status = ModeratorStatus.ACCEPTED,
        )
    )
    SubdomoModManageContentView(
        modifier = Modifier,
        title = "如果一个社区成员数超过500人，且管理员超过30天未登录，则管理员会被自动降级为子管理员。同时，社区会公开征集管理员候选人。",
        userId = null,
        masterModerators = listOf(
            SubdomoModerator(
                uid = 0,
                avatarIcon = null,
                username = "包子1",
                status = ModeratorStatus.ACCEPTED,
            ), SubdomoModerator(
                uid = 0,
                avatarIcon = null,
                username = "包子2",
                status = ModeratorStatus.ACCEPTED,
            )
        ),
        subModerators = mockModeratorList,
        menuView = null,
        hideMoreButton = true
    )
}

/**
 * title is shown only to masters, and userId goes to the header's count text. menuView receives
 * every row tap, menu pick and add tap, and those taps do nothing when it is null.
 */
@Composable
fun SubdomoModManageContentView(
    modifier: Modifier = Modifier,
    title: String?,
    userId: Int?,
    masterModerators: List<SubdomoModerator>,
    subModerators: List<SubdomoModerator>,
    menuView: SubdomoModManageListener?,
    hideMoreButton: Boolean = false,
) {
    val currentUserId = UserCenter.instance.user?.uid
    // When no user is logged in, currentUserId is null and contains(null) returns false, so a
    // logged-out viewer is never treated as a master.
    val isCurrentUserMaster = masterModerators.map { it.uid }.contains(currentUserId)
    // The checks run in order. A uid found among the masters gets MODERATOR_SELF whoever is
    // viewing. For a sub-moderator uid 7 with a master viewing, a PENDING status gives
    // REVOKE_INVITE_SUB_MODERATOR and ACCEPTED gives MANAGE_SUB_MODERATOR. A non-master viewer
    // gets SUB_MODERATOR_SELF for that row. A uid in neither list gets MANAGE_SUB_MODERATOR.
    val getMenuType = getMenuType@{ uid: Int ->
        if (masterModerators.map { it.uid }.contains(uid)) {
            return@getMenuType SubdomoModeratorMenuType.MODERATOR_SELF
        }
        // A uid that appears in both lists is caught by the master check above, so it always gets
        // MODERATOR_SELF.
        if (subModerators.map { it.uid }.contains(uid)) {
            if (masterModerators.map { it.uid }.contains(currentUserId)) {
                // find returns the first entry with this uid, so if uids repeat, the status of the
                // first match picks the menu.
                return@getMenuType subModerators.find { it.uid == uid }?.let {
                    if (it.status == ModeratorStatus.PENDING) {
                        SubdomoModeratorMenuType.REVOKE_INVITE_SUB_MODERATOR
                    } else SubdomoModeratorMenuType.MANAGE_SUB_MODERATOR
                } ?: SubdomoModeratorMenuType.MANAGE_SUB_MODERATOR
            } else {
                return@getMenuType SubdomoModeratorMenuType.SUB_MODERATOR_SELF
            }
        } else {
            return@getMenuType SubdomoModeratorMenuType.MANAGE_SUB_MODERATOR
        }
    }
    // The top-level hideMoreButton hides the more button on every row. Otherwise a master sees it
    // on every row, including master rows. Anyone else sees it only
    // on their own sub-moderator row. With no logged-in user, currentUserId is null, so every
    // button is hidden.
    val isHiddenMoreButton = { uid: Int ->
        if (hideMoreButton) {
            true
        } else if (isCurrentUserMaster) {
            false
        } else if (masterModerators.map { it.uid }.contains(uid)) {
            true
        } else if (subModerators.map { it.uid }.contains(uid)) {
            if (currentUserId == uid) {
                false
            } else true
        } else {
            true
        }
    }

    LazyColumn(
        modifier = modifier
            .background(colorResource(id = R.color.domo_window_background_color)),
        contentPadding = PaddingValues(bottom = 60.dp)
    ) {
        // The notice is left out both when title is null and when the viewer is not a master.
        if (title != null && isCurrentUserMaster) {
            item {
                Text(text = title)
            }
        }
        // An empty Text adds a blank line of space above the first master row.
        item {
            Text(text = "")
        }

        // getMenuType and isHiddenMoreButton rebuild the uid lists on every call, so each row's
        // cost grows with the length of both lists.
        items(masterModerators) { moderator ->
            ModeratorItemView(
                moderator = moderator,
                onClickItem = { menuView?.onUserClick(it) },
                onMenuAction = { uid, action -> menuView?.onMenuItemClick(uid, action) },
                menuType = getMenuType(moderator.uid),
                hideMoreButton = isHiddenMoreButton(moderator.uid),
                showInvitePending = isCurrentUserMaster
            )
        }
        // showAddCount follows the viewer's master status, so non-masters see only the title. The
        // top-level hideMoreButton can still hide the add button even for a master.
        item {
            ModeratorListHeaderView(
                userId = userId,
                onAddClick = { menuView?.onAddSubModeratorClick() },
                showAddCount = isCurrentUserMaster,
                hideAddButton = hideMoreButton
            )
        }
        // The top-level hideMoreButton hides the more button on every sub-moderator row. It also
        // hides the add button in the header.
        items(subModerators) { moderator ->
                ModeratorItemView(
                    moderator = moderator,
                    onClickItem = { menuView?.onUserClick(it) },
                    onMenuAction = { uid, action -> menuView?.onMenuItemClick(uid, action) },
                    menuType = getMenuType(moderator.uid),
                    hideMoreButton = isHiddenMoreButton(moderator.uid),
                    showInvitePending = isCurrentUserMaster
                )
            }
    }

}
