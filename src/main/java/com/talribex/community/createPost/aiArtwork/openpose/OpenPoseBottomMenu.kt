/*
 * Lays out the OpenPose editor's controls in two rows and keeps no state of its own. Every value
 * it shows, such as the orientation, the mode and whether undo or redo is possible, comes in as a
 * parameter. Every tap is reported through the matching callback, so the caller must feed back new
 * values for the menu to change. A null operationMode highlights neither mode label.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.AIArtworkOrientation

/**
 * The OpenPose editor's bottom menu: cancel, the orientation choice and complete on top; undo,
 * redo, the two edit modes (the current one highlighted) and "add pose" below.
 */
@Composable
fun OpenPoseBottomMenu(
    selectedOrientation: AIArtworkOrientation,
    operationMode: OpenPoseEditMode?,
    canUndo: Boolean,
    canRedo: Boolean,
    onSelectOrientation: (AIArtworkOrientation) -> Unit,
    onClickCancel: () -> Unit,
    onClickComplete: () -> Unit,
    onClickUndo: () -> Unit,
    onClickRedo: () -> Unit,
    onSelectModeListener: (OpenPoseEditMode) -> Unit,
    onClickAddPose: () -> Unit,
) {
    // Resolved once and reused for the cancel label and for every mode label that is not selected.
    val textColor = colorResource(R.color.domo_primary_text_color)
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // SpaceBetween puts cancel at the start and complete at the end, with the orientation
        // choice between them and equal gaps on each side.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(R.string.domo_cancel), color = textColor, fontSize = 15.sp,
                modifier = Modifier.domoSingleClickable(onClick = onClickCancel))
            AIOpenPoseOrientationView(selectedOrientation, onSelectOrientation)
            Text(stringResource(R.string.complete), color = colorResource(R.color.domo_static_green), fontSize = 15.sp,
                modifier = Modifier.domoSingleClickable(onClick = onClickComplete))
        }
        // With exactly two edit modes, this row holds five items: undo, redo, the two mode labels
        // and the add button, spread with equal gaps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // canUndo both selects the active icon and is passed as enabled, so the look and the
            // click setting always agree. The same holds for redo below.
            Image(painterResource(if (canUndo) R.drawable.paint_undo_active else R.drawable.paint_undo), "undo",
                modifier = Modifier.size(28.dp).domoSingleClickable(enabled = canUndo, onClick = onClickUndo))
            Image(painterResource(if (canRedo) R.drawable.paint_redo_active else R.drawable.paint_redo), "redo",
                modifier = Modifier.size(28.dp).domoSingleClickable(enabled = canRedo, onClick = onClickRedo))
            // Labels follow the enum's declaration order. The when below is an expression without
            // else, so it must cover every mode, and a new constant will not compile until it is
            // given a label.
            OpenPoseEditMode.values().forEach { mode ->
                val label = when (mode) {
                    OpenPoseEditMode.EDIT_POINT -> R.string.ai_open_pose_edit_point
                    OpenPoseEditMode.MOVE -> R.string.ai_open_pose_move
                }
                // A label is green only when operationMode equals this mode, so a null mode leaves
                // both in textColor.
                Text(stringResource(label), fontSize = 14.sp,
                    color = if (operationMode == mode) colorResource(R.color.domo_static_green) else textColor,
                    modifier = Modifier.domoSingleClickable { onSelectModeListener(mode) })
            }
            // Unlike undo and redo, whose descriptions are fixed literals, this icon's content
            // description comes from a string resource.
            Image(painterResource(R.drawable.domo_bottom_menu_add), stringResource(R.string.ai_open_pose_add_pose),
                modifier = Modifier.size(28.dp).domoSingleClickable(onClick = onClickAddPose))
        }
    }
}
