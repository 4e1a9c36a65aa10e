/*
 * Draws the content-tag chip for the post editor: a full-width strip in the screen background
 * holds a rounded label. The label's fill and text colors come from the tag's color, with default
 * resources used when the tag or its color is missing. With no tag, an icon appears before a
 * generic label; with a tag, only the tag's name is shown. The preview renders the empty state.
 */
package com.talribex.community.createPost

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.service.model.SimpleSubdomoTag

@Composable
fun PostCreateContentTagButton(
    tag: SimpleSubdomoTag?,
    modifier: Modifier
) {
    // The caller's modifier is not used here, so this outer strip always fills the width with 16dp
    // side insets.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.domo_background))
            .padding(horizontal = 16.dp, vertical = 2.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The caller's modifier comes after the background and inner padding, so any click or size
        // modifier it carries acts on the padded content inside the rounded fill.
        Row(
            modifier = Modifier
                .background(
                    color = colorResource(
                        id = tag?.color?.backgroundColorRes
                            ?: R.color.mod_state_change_button_item_view_bg
                    ),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(start = 4.dp, end = 6.dp, top = 2.dp, bottom = 2.dp)
                .then(modifier),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon marks the unset state, so a chosen tag shows its name alone.
            if (tag == null) {
                Image(
                    painter = painterResource(id = R.drawable.post_create_tag_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(width = 17.dp, height = 15.dp)
                        .padding(end = 2.dp)
                )
            }
            // The text color and the fill fall back separately: a tag without a color uses both
            // default colors but keeps its own name, while a null tag also gets the generic label.
            Text(
                text = tag?.name ?: stringResource(id = R.string.domo_content_tag),
                modifier = Modifier.padding(start = 2.dp),
                color = colorResource(id = tag?.color?.colorRes ?: R.color.domo_gunmetal_text_color),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Preview
@Composable
fun PostCreateContentTagButtonPreview() {
    // Renders the null-tag look: the icon, the default label and the default colors.
    PostCreateContentTagButton(tag = null, modifier = Modifier)
}
