/*
 * Draws a centered placeholder for empty screens. It shows a 120dp image, then a title capped at
 * 280dp wide, then a green pill-shaped button. The button appears only when buttonText is
 * non-null, and tapping it calls onButtonClick through domoSingleClickable. The title color and
 * the icon come from resource ids, which have defaults.
 */
package com.talribex.community.common.compose

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

@Composable
fun CommonEmptyView(
    modifier: Modifier = Modifier,
    title: String,
    @ColorRes titleColor: Int = R.color.domo_primary_text_color,
    buttonText: String? = null,
    @DrawableRes icon: Int = R.drawable.empty_not_join_community,
    onButtonClick: () -> Unit = {}
) {

    // fillMaxWidth comes before the caller's modifier, so the column takes the full available
    // width before any caller modifier is applied.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.size(120.dp)
        )
        Text(
            modifier = Modifier
                .padding(top = 12.dp)
                .widthIn(min = 0.dp, max = 280.dp),
            text = title,
            color = colorResource(id = titleColor),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        // Only null hides the button; an empty string still draws an empty green pill.
        if (buttonText != null) {
            // Padding comes after size, so the 12dp gap sits inside the 50dp height. The green
            // background and the click area therefore cover only the lower 128 by 38dp.
            // RoundedCornerShape(50) is a percentage, so the ends are fully round.
            Box(
                Modifier
                    .size(128.dp, 50.dp)
                    .padding(top = 12.dp)
                    .background(
                        colorResource(id = R.color.domo_static_green),
                        shape = RoundedCornerShape(50)
                    )
                    .domoSingleClickable {
                        onButtonClick.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = buttonText, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
}

@Preview
@Composable
fun CommonEmptyViewPreview() {
    // The preview passes buttonText so that both the title and the button render.
    CommonEmptyView(modifier = Modifier, title = "未加入任何社区，所以空空如也", buttonText = "发现社区", onButtonClick = {})
}
