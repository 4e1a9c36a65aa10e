/*
 * Draws a label button in Compose whose style chooses the background, either a filled
 * circle-shaped fill or a 16dp rounded box, along with the text colour. An optional icon sits
 * before the text in a vertically centred row. The style-derived modifier comes first and the
 * caller's modifier is chained after it, so caller padding and size limits take effect inside the
 * coloured background.
 */
package com.talribex.community.communityDetail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

@Composable
fun CommunityActionButtonV2(
    modifier: Modifier = Modifier,
    style: CommunityActionButton.ButtonStyle,
    text: String,
    painter: Painter?
) {
    // The when has no else branch, so adding a style value means adding a case here and another in
    // the text colour below.
    val base = when (style) {
        CommunityActionButton.ButtonStyle.NORMAL -> {
            Modifier
                .background(colorResource(id = R.color.domo_static_green), CircleShape)
        }

        CommunityActionButton.ButtonStyle.GREY -> {
            Modifier
                .background(colorResource(id = R.color.domo_joined_subdomo_bg), CircleShape)
        }
        // Only this style adds a 1dp green border, which matches the green text chosen below.
        CommunityActionButton.ButtonStyle.SEARCH_NORMAL -> {
            Modifier
                .background(colorResource(id = R.color.domo_background),
                    RoundedCornerShape(16.dp))
                .border(BorderStroke(1.dp, colorResource(id = R.color.domo_static_green)))
        }

        CommunityActionButton.ButtonStyle.SEARCH_GREY -> {
            Modifier
                .background(colorResource(id = R.color.domo_joined_subdomo_bg), RoundedCornerShape(16.dp))
        }
    }
    // base goes first, so the fill covers the whole area the caller's modifier lays out; with the
    // preview's 12dp by 4dp padding, the fill reaches 12dp past the content on each side.
    Row(modifier = base
        .then(modifier),
        verticalAlignment = Alignment.CenterVertically) {
        // With no painter, the row holds only the text and there is no leading gap.
        if (painter != null) {
            // The 4dp end padding is applied after the 19dp by 15dp size, so it leaves the icon
            // 15dp by 15dp; the null description keeps the image out of accessibility readouts.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(19.dp, 15.dp).padding(end = 4.dp))
        }
        Text(text = text,
            modifier = Modifier
                ,
            color = when (style) {
                // Filled styles get white text, while the search styles take their colour from
                // resources.
                CommunityActionButton.ButtonStyle.NORMAL -> Color.White
                CommunityActionButton.ButtonStyle.GREY -> Color.White
                CommunityActionButton.ButtonStyle.SEARCH_NORMAL -> colorResource(id = R.color.domo_static_green)
                CommunityActionButton.ButtonStyle.SEARCH_GREY -> colorResource(id = R.color.domo_primary_text_color)
            },
            style = TextStyle(fontWeight = FontWeight.Bold),
            fontSize = 14.sp,
            textAlign = TextAlign.Center)
    }
}

/**
 * Each call uses sizeIn(minWidth = 52.dp) before its padding, so even a short label gives a button
 * at least 52dp wide with the padding counted inside that width.
 */
@PreviewLightDark()
@Composable
private fun PreviewCommunityActionButtonV2() {
    Column(modifier = Modifier) {
        CommunityActionButtonV2(
            modifier = Modifier.sizeIn(minWidth = 52.dp)
                .padding(horizontal = 12.dp, vertical = 4.dp),
            style = CommunityActionButton.ButtonStyle.NORMAL,
            text = stringResource(id = R.string.join),
            painter = painterResource(id = R.drawable.button_icon_join)
        )

        CommunityActionButtonV2(
            modifier = Modifier.sizeIn(minWidth = 52.dp)
                .padding(horizontal = 12.dp, vertical = 4.dp),
            style = CommunityActionButton.ButtonStyle.GREY,
            text = stringResource(id = R.string.joined),
            painter = null
        )
        CommunityActionButtonV2(
            modifier = Modifier.sizeIn(minWidth = 52.dp)
                .padding(horizontal = 12.dp, vertical = 4.dp),
            style = CommunityActionButton.ButtonStyle.NORMAL,
            text = stringResource(id = R.string.manage),
            painter = painterResource(id = R.drawable.settings_moderate_button)
        )
    }
}
