/*
 * Draws a rounded row showing the advanced-settings title and icon above a one-line summary, with
 * an arrow at the end. Clip, background and click handling come before the caller's modifier, and
 * the inner padding comes after it. As a result, a caller's size or margin sits inside the
 * clickable rounded shape.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable

@Composable
fun AIArtworkAdvancedSettingsConfigItemView(
    modifier: Modifier = Modifier,
    description: String,
) {
    // Inner padding is start 12, top 12, end 4 and bottom 12 dp.
    Row(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(16.dp))
            .background(colorResource(id = R.color.domo_french_grey_color))
            .domoSingleClickable(onClick = {
            })
            .then(modifier)
            .padding(12.dp, 12.dp, 4.dp, 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Because of weight(1f), this column takes whatever width the arrow leaves, and its end
        // padding keeps 16 dp between the text and the arrow.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp)
        ) {
            AIArtworkAdvancedConfigItemTitleView(
                title = stringResource(id = R.string.domo_advanced_settings),
                icon = painterResource(id = R.drawable.ai_artwork_advanced_settings),
                extra = {},
            )
            // The summary is capped at one line, so a long description ends in an ellipsis instead
            // of making the row taller.
            Text(
                text = description,
                modifier = Modifier.padding(top = 2.dp),
                color = colorResource(id = R.color.domo_primary_text_color),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        AIArtworkAdvancedConfigItemArrow()
    }
}


@Preview
@Composable
private fun AIArtworkAdvancedSettingsConfigItemViewPreview() {
    // The description repeats itself so that it is long enough to show the one-line truncation.
    AIArtworkAdvancedSettingsConfigItemView(
        description = "步数: 20  CFG: 7  采样模式: Euler  反标签: 无 步数: 20  CFG: 7  采样模式: Euler  反标签: 无"
    )
}
