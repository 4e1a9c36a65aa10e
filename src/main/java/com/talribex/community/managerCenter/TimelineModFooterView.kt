/*
 * Draws a moderation footer for a timeline item, with a remove control and a pass control whose
 * label, color and icon follow the item's ModProcessStatus. TimelineModFooterView picks those
 * three values for each status and lays them out with TimelineModFooterButton, between two
 * invisible placeholders. Clicks go to the caller's onClick as a ModAction. The view keeps no
 * state, so the caller must pass a new modStatus to change what is shown.
 */
package com.talribex.community.managerCenter

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.ui.tooling.preview.Preview

import com.talribex.community.R
import com.talribex.community.service.model.ModProcessStatus

/**
 * Stacks one footer for each of the three statuses, each with zero reports and a no-op click, so
 * every look can be compared side by side.
 */
@Preview
@Composable
fun PreviewTimelineModFooterView() {
    Column(
        modifier = Modifier,
    ) {
        TimelineModFooterView(
            modStatus = ModProcessStatus.UNPROCESSED,
            reportCount = 0,
            onClick = {},
            modifier = Modifier.fillMaxWidth()
        )
        TimelineModFooterView(
            modStatus = ModProcessStatus.APPROVED,
            reportCount = 0,
            onClick = {},
            modifier = Modifier.fillMaxWidth()
        )
        TimelineModFooterView(
            modStatus = ModProcessStatus.REMOVED,
            reportCount = 0,
            onClick = {},
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Puts a 28dp icon before its label in a centered row. The caller's modifier supplies width,
 * padding and click handling, so the button does nothing on its own.
 */
@Composable
fun TimelineModFooterButton(
    text: String,
    color: Color,
    icon: Painter,
    contentDesc: String,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        Image(
            painter = icon,
            contentDescription = contentDesc,
            modifier = Modifier.size(28.dp)
        )
        Text(
            text = text,
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Works out both button looks from modStatus on every recomposition. reportCount only feeds the
 * hidden first button, where a null value shows as "0".
 */
@Composable
fun TimelineModFooterView(
    modStatus: ModProcessStatus,
    reportCount: Int?,
    onClick: (action: ModAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only REMOVED gets the removed text, red color and removed icon; UNPROCESSED and APPROVED
    // share the plain remove look. This when has no else branch, so a new enum value fails to
    // compile until it gets a case.
    val (disabledButtonText, disabledButtonTextColor, disabledButtonIcon) = when (modStatus) {
        ModProcessStatus.UNPROCESSED -> Triple(
            stringResource(R.string.domo_remove),
            colorResource(R.color.domo_primary_text_color),
            painterResource(R.drawable.manager_menu_delete_icon),
        )
        ModProcessStatus.REMOVED -> Triple(
            stringResource(R.string.domo_removed),
            colorResource(R.color.domo_red),
            painterResource(R.drawable.manager_menu_deteled_icon),
        )
        ModProcessStatus.APPROVED -> Triple(
            stringResource(R.string.domo_remove),
            colorResource(R.color.domo_primary_text_color),
            painterResource(R.drawable.manager_menu_delete_icon),
        )
    }

    // Mirrors the remove logic: only APPROVED gets the passed text, green color and passed icon.
    val (passButtonText, passButtonTextColor, passButtonIcon) = when (modStatus) {
        ModProcessStatus.UNPROCESSED -> Triple(
            stringResource(R.string.domo_pass),
            colorResource(R.color.domo_primary_text_color),
            painterResource(R.drawable.manager_center_pass_icon),
        )
        ModProcessStatus.REMOVED -> Triple(
            stringResource(R.string.domo_pass),
            colorResource(R.color.domo_primary_text_color),
            painterResource(R.drawable.manager_center_pass_icon),
        )
        ModProcessStatus.APPROVED -> Triple(
            stringResource(R.string.domo_passed),
            colorResource(R.color.domo_static_green),
            painterResource(R.drawable.manager_center_passed_icon),
        )
    }


    // SpaceBetween spreads four children across the row. The first and last have alpha 0 but are
    // still measured, so they hold the two visible buttons away from the edges. The caller's
    // modifier comes first, followed by the fixed 36dp height and 16dp horizontal padding.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = modifier.then(Modifier
            .height(36.dp)
            .padding(horizontal = 16.dp))
    ) {
        // Takes up its space in the row but is not shown
        TimelineModFooterButton(
            text = (reportCount ?: 0).toString(),
            color = colorResource(R.color.domo_report_count_text_color),
            icon = painterResource(R.drawable.manager_center_reported_icon),
            contentDesc = "Report",
            modifier = Modifier
                .padding(end = 8.dp)
                .alpha(0f)
        )
        // Sends REMOVE even when the status is already REMOVED, so the caller must handle repeats.
        // Because width comes before padding, the 8dp end gap lies inside the 100dp. Clickable is
        // applied after the padding, so only the inner 92dp responds to taps.
        TimelineModFooterButton(
            text = disabledButtonText,
            color = disabledButtonTextColor,
            icon = disabledButtonIcon,
            contentDesc = "Remove",
            modifier = Modifier
                .width(100.dp)
                .padding(end = 8.dp)
                .clickable { onClick(ModAction.REMOVE) }
        )
        // Has no end padding, so the whole 100dp is clickable. Like the remove button, it sends
        // PASS whatever the status.
        TimelineModFooterButton(
            text = passButtonText,
            color = passButtonTextColor,
            icon = passButtonIcon,
            contentDesc = "Pass",
            modifier = Modifier
                .width(100.dp)
                .clickable { onClick(ModAction.PASS) }
        )
        // Takes up its space in the row but is not shown
        Image(
            painter = painterResource(R.drawable.manager_center_tag_icon_28),
            contentDescription = "Tag",
            modifier = Modifier
                .size(28.dp)
                .alpha(0f)
        )
    }
}
