/*
 * Draws the bottom-sheet content for choosing who may use a community tag. It shows a title bar
 * with a back icon, a heading, and a rounded group holding the ALL and MOD_ONLY options. The
 * caller owns the selection: the view only marks the row equal to selectedPermissionType and
 * reports taps through onClickItem. The mark therefore moves only when the caller recomposes with
 * a new value. The back icon reports through onClickClose.
 */
package com.talribex.community.communityDetail.tag

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.DomoPickerBottomSheetDialogItemView
import com.talribex.community.common.compose.DomoPickerItem
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.CommunityTagPermissionType

@Composable
fun TagPermissionPrickerContentView(
    selectedPermissionType: CommunityTagPermissionType,
    onClickItem: (CommunityTagPermissionType) -> Unit,
    onClickClose: () -> Unit
) {
    // Only the top two corners are rounded. Padding is applied after background, so it insets the
    // content but not the painted area.
    Column(modifier = Modifier
        .background(
            colorResource(id = R.color.domo_window_background_color),
            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        )
        .padding(top = 6.dp)) {
        // Title bar
        Box(
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 16.dp)){
            // The icon is aligned to the start and the title to the centre of the same 44dp box,
            // so the title stays centred regardless of the icon's width.
            Image(painter = painterResource(id = R.drawable.back), contentDescription = "", modifier = Modifier
                .size(28.dp)
                .align(Alignment.CenterStart)
                .domoSingleClickable { onClickClose() })
            Text(text = stringResource(id = R.string.settings), modifier = Modifier.align(Alignment.Center), color = colorResource(
                id = R.color.domo_gunmetal_and_white_text_color),
                fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        Text(text = stringResource(id = R.string.domo_who_can_use), Modifier.padding(start = 24.dp, top = 4.dp), color = colorResource(id = R.color.domo_primary_text_color), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)

        Column(Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 4.dp, end = 8.dp)
            .background(
                color = colorResource(id = R.color.domo_background),
                shape = RoundedCornerShape(16.dp)
            )) {
            // Each item's key is the enum's raw value as a string, and its label comes from the
            // enum's string resource. A row is selected only when its type equals
            // selectedPermissionType, so any other value leaves both rows unmarked.
            DomoPickerBottomSheetDialogItemView(item = DomoPickerItem(CommunityTagPermissionType.ALL.raw.toString(), CommunityTagPermissionType.ALL.stringResId, null), selected = selectedPermissionType == CommunityTagPermissionType.ALL, modifier = Modifier.domoSingleClickable { onClickItem(
                CommunityTagPermissionType.ALL
            ) })
            // Height is set to 0.5dp, then 16dp start padding is applied before background, so the
            // separator line is drawn inset from the left edge.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .padding(start = 16.dp)
                .background(color = colorResource(id = R.color.separator_view_color)))
            DomoPickerBottomSheetDialogItemView(item = DomoPickerItem(CommunityTagPermissionType.MOD_ONLY.raw.toString(), CommunityTagPermissionType.MOD_ONLY.stringResId, null), selected = selectedPermissionType == CommunityTagPermissionType.MOD_ONLY, modifier = Modifier.domoSingleClickable { onClickItem(
                CommunityTagPermissionType.MOD_ONLY
            ) })
        }
    }
}
