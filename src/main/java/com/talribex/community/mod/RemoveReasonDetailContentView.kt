/*
 * Shows a read-only panel that explains why content was removed, styled as a bottom sheet with
 * only its top corners rounded. A collapse arrow, a title, the caller's subtitle, a scrollable box
 * holding the description, and a close button are stacked and centred. The composable keeps no
 * state: the caller supplies the text and decides what closing does. The arrow and the close
 * button both call the same onClickClose callback.
 */
package com.talribex.community.mod

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.DomoTextField
import com.talribex.community.common.compose.domoSingleClickable

/**
 * Both the arrow image and the green button call onClickClose, so the caller must handle dismissal
 * from either place in the same way.
 */
@Composable
fun RemoveReasonDetailContentView(
    description: String,
    subtitle: String,
    onClickClose: () -> Unit,
) {
    // The background comes before the padding modifier, so the 60dp bottom padding is filled with
    // the window colour rather than left see-through.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(id = R.color.domo_window_background_color),
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .padding(bottom = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This 100dp by 38dp arrow works as a tap target that closes the panel.
        Image(
            painter = painterResource(id = R.drawable.domo_bottom_dialog_collapsed_arrow),
            contentDescription = "",
            modifier = Modifier
                .size(100.dp, 38.dp)
                .domoSingleClickable(onClick = onClickClose)
        )
        // The title always comes from a string resource, while the subtitle line below it is
        // whatever text the caller passes in.
        Text(
            text = stringResource(id = R.string.domo_remove_reason),
            color = colorResource(id = R.color.domo_text_black_and_white),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Text(
            text = subtitle,
            color = colorResource(id = R.color.domo_primary_text_color),
            fontSize = 13.sp,
            modifier = Modifier.padding(top = 2.dp),
            fontWeight = FontWeight.SemiBold,
        )

        // The field only displays text: enabled is false and onValueChange drops every edit, so
        // the shown text always equals description. The modifiers are applied in order: a 16dp top
        // gap, then a fixed 213dp height, then an 8dp inset on each side before the rounded
        // background. Descriptions longer than 213dp scroll inside the box instead of making the
        // sheet taller.
        DomoTextField(
            value = description,
            onValueChange = { _ -> },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(213.dp)
                .padding(horizontal = 8.dp)
                .background(
                    color = colorResource(id = R.color.domo_background),
                    shape = RoundedCornerShape(16.dp)
                )
                .verticalScroll(rememberScrollState()),
            enabled = false,
            colors = TextFieldDefaults.textFieldColors(
                textColor = colorResource(id = R.color.domo_black_white),
                disabledTextColor = Color.Transparent,
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
            textStyle = TextStyle(
                fontSize = 15.sp,
                color = colorResource(id = R.color.domo_text_black_and_white),
            ),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
        )

        // The top padding leaves a 49dp tall button at the bottom of the 191dp area
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(191.dp)
                .padding(top = 142.dp, start = 8.dp, end = 8.dp)
                .background(
                    color = colorResource(id = R.color.domo_static_green),
                    shape = RoundedCornerShape(24.5.dp)
                )
                .domoSingleClickable(onClick = onClickClose),
            contentAlignment = Alignment.Center
        ) {
            // The label is white so it reads against the green button background.
            Text(
                text = stringResource(id = R.string.domo_close),
                color = Color.White,
                fontSize = 18.sp,
                modifier = Modifier,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * This preview renders the panel with sample subtitle and description text and a close callback
 * that does nothing.
 */
@Preview
@Composable
private fun RemoveReasonDetailContentPreview() {
    RemoveReasonDetailContentView(
        description = "无原因，不通知",
        subtitle = "U/示例用户 · 昨天",
        onClickClose = {/* no op */}
    )
}
