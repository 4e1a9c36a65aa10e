/*
 * Draws one clickable icon per AIArtworkOrientation value in a horizontally centered row, using
 * the selected drawable for the value equal to selectedOrientation. The row keeps no state of its
 * own. A tap only passes that orientation to onClickOrientation, so the caller must supply a new
 * selectedOrientation for the highlight to move. orientationIcon picks the drawable for each
 * orientation and selection flag. The preview shows LANDSCAPE selected in a fixed 336×49 dp box.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.AIArtworkOrientation

@Composable
fun AIOpenPoseOrientationView(
    selectedOrientation: AIArtworkOrientation,
    onClickOrientation: (AIArtworkOrientation) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(36.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icons appear in the enum's declaration order, so adding an orientation value adds an
        // icon here automatically.
        AIArtworkOrientation.values().forEach {
            Image(
                painter = painterResource(it.orientationIcon(selected = selectedOrientation == it)),
                contentDescription = it.name,
                modifier = Modifier
                    .size(28.dp)
                    .padding(start = 2.dp)
                    .domoSingleClickable { onClickOrientation(it) }
            )
        }
    }
}

@DrawableRes
fun AIArtworkOrientation.orientationIcon(selected: Boolean) = when (this) {
    AIArtworkOrientation.PORTRAIT -> if (selected) R.drawable.tool_bar_portrait_selected else R.drawable.tool_bar_portrait
    AIArtworkOrientation.LANDSCAPE -> if (selected) R.drawable.tool_bar_landscape_selected else R.drawable.tool_bar_landscape
    AIArtworkOrientation.SQUARE -> if (selected) R.drawable.tool_bar_square_selected else R.drawable.tool_bar_square
}

@Preview
@Composable
private fun AIOpenPoseOrientationViewPreview() {
    AIOpenPoseOrientationView(
        selectedOrientation = AIArtworkOrientation.LANDSCAPE,
        onClickOrientation = {},
        modifier = Modifier
            .width(336.dp)
            .height(49.dp)
    )
}
