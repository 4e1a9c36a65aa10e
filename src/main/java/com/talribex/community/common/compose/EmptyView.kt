/*
 * Renders an empty-state placeholder: a 120 dp illustration stacked above a message supplied by
 * the caller, both centred horizontally in one column. Only the outer column receives the caller's
 * modifier, so the caller controls the placeholder's size and placement.
 */
package com.talribex.community.common.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

@Composable
fun EmptyView(modifier: Modifier = Modifier, text: String) {

    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(id = R.drawable.empty_not_join_community),
            contentDescription = "Empty",
            modifier = Modifier
                .size(120.dp)
        )
        // The width is capped at 280 dp so a long message wraps onto more lines instead of
        // stretching, and the minimum of 0 lets a short or empty string take no extra width.
        Text(
            text = text, color = colorResource(id = R.color.domo_primary_text_color),
            fontSize = 16.sp,
            modifier = Modifier
                .padding(top = 12.dp)
                .widthIn(min = 0.dp, max = 280.dp)
        )
    }

}

@Preview
@Composable
private fun EmptyViewPreview() {
    // The preview passes only the text, so the default empty Modifier is used.
    EmptyView(
        text = "没有收藏的模型"
    )
}
