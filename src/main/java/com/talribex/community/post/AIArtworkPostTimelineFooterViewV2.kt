/*
 * Renders the footer row under an AI artwork post in a timeline, built from icon-and-label buttons
 * that report taps to the caller as ArtworkFooterAction values. The footer composable builds every
 * button through the shared button composable. It always shows the one-more-drawing button and
 * puts the copy-params button before it only when asked to. The preview stacks three footers so
 * the variants can be compared.
 */
package com.talribex.community.post

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talribex.community.R
import androidx.compose.ui.tooling.preview.Preview as ComposePreview

/**
 * Draws a 28dp icon followed by its label, centered vertically. The button has no click handling
 * of its own, so taps work only through the modifier the caller passes.
 */
@Composable
fun AIArtworkPostTimelineFooterButton(icon: Painter, text: String, contentDesc: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.size(28.dp),
            painter = icon,
            contentDescription = contentDesc,
        )
        Text(
            text = text,
            color = colorResource(R.color.domo_primary_text_color),
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun AIArtworkPostTimelineFooterViewV2(
    isLoading: Boolean,
    showCopyParams: Boolean,
    onClick: (action: ArtworkFooterAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center
    ) {
        // Row places children in order, so when this button is shown it sits to the left of the
        // draw-more button, and the two are centered together.
        if (showCopyParams) {
            AIArtworkPostTimelineFooterButton(
                icon = painterResource(R.drawable.domo_copy_params),
                text = stringResource(R.string.domo_ai_artwork_copy_params),
                contentDesc = "Copy Params",
                modifier = Modifier.clickable { onClick(ArtworkFooterAction.COPY_PARAMS) }
            )
        }
        // This button is shown in every state, so the footer is never empty.
        AIArtworkPostTimelineFooterButton(
            icon = painterResource(R.drawable.domo_one_more_drawing),
            text = stringResource(R.string.domo_ai_artwork_one_more_drawing),
            contentDesc = "Draw more",
            modifier = Modifier.clickable { onClick(ArtworkFooterAction.ONE_MORE_DRAWING) }
        )
    }
}

@ComposePreview
@Composable
private fun PreviewAIArtworkPostTimelineFooterViewV2() {
    // All three footers share one fixed 375x36dp box, so they can be compared side by side.
    val modifier = Modifier
        .size(375.dp, 36.dp)
    Column {
        // This first variant shows both buttons, while the two below show only the draw-more
        // button.
        AIArtworkPostTimelineFooterViewV2(
            isLoading = false,
            showCopyParams = true,
            onClick = {},
            modifier = modifier
        )
        AIArtworkPostTimelineFooterViewV2(
            isLoading = true,
            showCopyParams = false,
            onClick = {},
            modifier = modifier
        )
        AIArtworkPostTimelineFooterViewV2(
            isLoading = false,
            showCopyParams = false,
            onClick = {},
            modifier = modifier
        )
    }
}
