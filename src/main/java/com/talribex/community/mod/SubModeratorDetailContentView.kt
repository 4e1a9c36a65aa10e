/*
 * Builds a Compose moderator detail screen: a header card with the moderator's avatar, name and a
 * second line, then two permission groups, for community and content permissions, each with a
 * title and a list of check-box rows. None of these composables keeps its own checked state: what
 * shows as checked comes only from the selectedPermissions list the caller passes in. Taps on the
 * header, a group's select-all text or a row are only reported to the optional
 * SubModeratorPermissionView, so the screen changes only when the caller recomposes it with new
 * data. With a null view, every tap does nothing.
 */
package com.talribex.community.mod

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.DateFormatter
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.common.withUPrefix
import com.talribex.community.service.model.ModeratorStatus
import com.talribex.community.service.model.SubdomoModerator
import com.talribex.community.service.model.SubdomoModeratorPermissionType
import com.talribex.community.UserAvatarIcon
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import java.util.Date

/**
 * The date is read only when the moderator's status is PENDING; in every other case the second
 * header line shows the uid instead.
 */
@Composable
fun SubModeratorDetailContentView(
    view: SubModeratorPermissionView?,
    subdomoModerator: SubdomoModerator?,
    selectedPermissions: List<SubdomoModeratorPermissionType>,
    date: Date? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.domo_window_background_color)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(76.dp)
                .padding(start = 8.dp, top = 4.dp, end = 8.dp)
                .background(
                    colorResource(id = R.color.domo_background),
                    shape = RoundedCornerShape(16.dp),
                )
                .domoSingleClickable {
                    // Tapping anywhere on the header card reports showLoading to the view.
                    view?.showLoading()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The row is 76dp tall and has 4dp of top padding, so 72dp of content height remains,
            // matching the avatar's size.
            UserAvatarIcon(
                modifier = Modifier
                    .size(72.dp),
                uri = subdomoModerator?.avatarIcon,
            )
            // weight(1f) gives this column all the row width the avatar leaves over.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(start = 4.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // A null moderator or username gives empty text rather than failing.
                val name = subdomoModerator?.username?.withUPrefix() ?: ""
                Text(
                    text = name,
                    color = colorResource(id = R.color.domo_text_black_and_white),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                val context = LocalContext.current
                // Both conditions must hold: a pending moderator with no date falls through to the
                // id line.
                val str = if (subdomoModerator?.status == ModeratorStatus.PENDING && date != null) {
                    context.getString(
                        R.string.domo_invite_expire_at,
                        DateFormatter.formatRelativeTime(context, date)
                    )
                } else {
                    context.getString(R.string.domo_id, subdomoModerator?.uid.toString())
                }

                Text(
                    text = str,
                    color = colorResource(id = R.color.domo_primary_text_color),
                    fontSize = 12.sp
                )
            }
        }

        // Both groups get the full selectedPermissions list, and each one counts only its own
        // types. A null moderator makes isPending false, so the select-all control is shown.
        SubModeratorPermissionsView(
            LocalContext.current.getString(R.string.subdomo_management_permission),
            SubdomoModeratorPermissionType.communityPermissions,
            selectedPermissions,
            view,
            modifier = Modifier
                .padding(top = 12.dp),
            isPending = subdomoModerator?.status == ModeratorStatus.PENDING
        )

        SubModeratorPermissionsView(
            LocalContext.current.getString(R.string.content_management_permission),
            SubdomoModeratorPermissionType.contentPermissions,
            selectedPermissions,
            view,
            modifier = Modifier
                .padding(top = 12.dp),
            isPending = subdomoModerator?.status == ModeratorStatus.PENDING
        )
    }
}

@Preview
@Composable
private fun SubModeratorDetailContentViewPreview() {
    // A pending moderator with a date shows the expiry line and hides select-all, and the null
    // view makes every tap inert.
    SubModeratorDetailContentView(
        view = null,
        subdomoModerator = SubdomoModerator(123456, "用户名2", null, ModeratorStatus.PENDING),
        selectedPermissions = SubdomoModeratorPermissionType.communityPermissions,
        date = Date()
    )
}

@Composable
private fun SubModeratorPermissionsView(
    title: String,
    permissionTypes: List<SubdomoModeratorPermissionType>,
    selectedPermissions: List<SubdomoModeratorPermissionType>,
    view: SubModeratorPermissionView?,
    modifier: Modifier = Modifier,
    isPending: Boolean,
) {
    // The remembered value is overwritten on every composition, so it always mirrors the current
    // counts rather than keeping its own history.
    val isAllSelected = remember {
        mutableStateOf(false)
    }
    // Example: a group of 3 types where the selected list holds 2 of them plus other types gives a
    // count of 2, not 3, so isAllSelected is false. An empty group gives 0 == 0, which counts as
    // all selected.
    val selectedCount = permissionTypes.count { selectedPermissions.contains(it) }
    isAllSelected.value = selectedCount == permissionTypes.size
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier comes after the fixed 49dp height and the side padding, so its
        // 12dp top padding shrinks the content area to 37dp instead of making the box taller.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(49.dp)
                .padding(start = 24.dp, end = 16.dp)
                .then(modifier),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.CenterStart),
                color = colorResource(id = R.color.domo_text_black_and_white),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // For a pending moderator no select-all control is drawn, so the group can only be
            // changed row by row.
            if (!isPending) {
                Text(
                    text = LocalContext.current.getString(
                        if (isAllSelected.value) {
                            R.string.cancel_check_all
                        } else {
                            R.string.domo_all_selected
                        }
                    ),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .domoSingleClickable {
                            // The group's types are sent with the negated flag: false (clear them)
                            // when all are selected, true (select them) otherwise.
                            view?.showPermissions(permissionTypes, !isAllSelected.value)
                        },
                    color = colorResource(id = R.color.domo_static_dusty_blue),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
    // The list is emitted after the Column, so it becomes a sibling in the caller's Column and not
    // a child of the title box.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .background(
                colorResource(id = R.color.domo_background),
                shape = RoundedCornerShape(16.dp)
            )
    ) {
        // The last row is found by equality with the list's final element, not by index.
        items(permissionTypes) { permission ->
            val isLastIndex =
                permission == permissionTypes.last()
            // A row is checked when its type is in the caller's list; the tap handler in the row
            // does not change this flag.
            SubModeratorPermissionItem(
                permission,
                lastPermission = isLastIndex,
                isChecked = permission in selectedPermissions,
                view
            )
        }
    }
}

/**
 * One permission row: its icon and name, and a check box; a tap reports the toggled permission.
 * Rows but the last draw a separator below.
 */
@Composable
private fun SubModeratorPermissionItem(
    permission: SubdomoModeratorPermissionType,
    lastPermission: Boolean,
    isChecked: Boolean,
    view: SubModeratorPermissionView?,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .domoSingleClickable { view?.showPermissionToggled(permission) }
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both images have a null contentDescription, so accessibility services read only the
            // permission name.
            Image(
                painter = painterResource(permission.getIconRes()),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Text(
                text = stringResource(permission.getStringRes()),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f),
                color = colorResource(id = R.color.domo_text_black_and_white),
                fontSize = 16.sp,
            )
            // The check-box drawable is chosen only from isChecked, so the row shows whatever
            // state the caller passed in.
            Image(
                painter = painterResource(if (isChecked) R.drawable.domo_check_box_selected else R.drawable.domo_check_box),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
        if (!lastPermission) {
            // The 52dp start inset equals 16dp row padding + 24dp icon + 12dp text padding, so the
            // separator starts in line with the permission name.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 52.dp)
                    .height(0.5.dp)
                    .background(colorResource(id = R.color.separator_view_color))
            )
        }
    }
}
