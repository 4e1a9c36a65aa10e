/*
 * Draws one rounded, tappable row for the seed setting of an AI artwork config: a title, the
 * current seed or an empty-state text, and up to three icon buttons. The caller owns the seed and
 * decides whether pasting is possible, and the row only reports taps through callbacks. A Reset
 * button appears when a seed is set, otherwise a Paste button appears when canPaste is true, and
 * an Edit button is always present. Tapping the row itself also calls onClickEdit.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.common.compose.domoSingleClickable

/**
 * Stacks a 28dp icon above a small label. The caller attaches click handling through modifier, so
 * every use here supplies its own padding and callback.
 */
@Composable
fun AIArtworkConfigSeedItemButton(
    text: String,
    icon: Painter,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(28.dp),
        )

        Text(
            text = text,
            modifier = Modifier.padding(top = 1.dp),
            color = colorResource(id = com.talribex.community.R.color.dimo_input_hit),
            fontSize = 10.sp,
        )
    }
}

/**
 * Renders the seed row. The seed is nullable, and null selects the empty-state text and hides
 * Reset.
 */
@Composable
fun AIArtworkConfigSeedItemView(
    modifier: Modifier = Modifier,
    seed: Long?,
    canPaste: Boolean,
    onClickReset: () -> Unit,
    onClickPaste: () -> Unit,
    onClickEdit: () -> Unit,
) {
    // The shape is clipped before the background is drawn, so the fill has rounded corners. The
    // height is set to IntrinsicSize.Max so the text column's fillMaxHeight matches the tallest
    // child, usually a button. The click modifier comes after the padding.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(id = com.talribex.community.R.color.domo_french_grey_color))
            .height(IntrinsicSize.Max)
            .padding(start = 12.dp, top = 12.dp, end = 8.dp, bottom = 12.dp)
            .domoSingleClickable { onClickEdit() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives this column all the width the buttons leave. Centered arrangement keeps
        // the title and value vertically centered within the row height.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
        ) {
            AIArtworkAdvancedConfigItemTitleView(
                title = stringResource(id = com.talribex.community.R.string.domo_ai_artwork_seed),
                icon = painterResource(id = com.talribex.community.R.drawable.ai_artwork_advanced_seed),
                extra = {},
            )

            // A set seed is passed as the format argument of the value string, so seed = 1234L
            // formats 1234 into it. A null seed skips the let block and takes the empty-seed
            // string.
            val value = seed?.let {
                stringResource(
                    id = com.talribex.community.R.string.domo_ai_artwork_seed_value,
                    it
                )
            } ?: stringResource(id = com.talribex.community.R.string.domo_ai_artwork_seed_empty)

            // With fill = false, the value text can take up to the remaining column height without
            // being forced to fill it.
            AIArtworkAdvancedConfigItemValueText(
                modifier = Modifier.weight(1f, fill = false),
                text = value
            )
        }

        // Reset and Paste never appear together. With seed = 1234L, Reset shows whatever canPaste
        // is. With seed = null and canPaste = true, Paste shows. With both null and false, neither
        // shows.
        if (seed != null) {
            AIArtworkConfigSeedItemButton(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .domoSingleClickable { onClickReset() },
                text = stringResource(id = com.talribex.community.R.string.domo_reset),
                icon = painterResource(id = com.talribex.community.R.drawable.ai_artwork_advanced_reset),
                contentDescription = "Reset"
            )
        } else if (canPaste) {
            AIArtworkConfigSeedItemButton(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .domoSingleClickable { onClickPaste() },
                text = stringResource(id = com.talribex.community.R.string.domo_ai_artwork_paste_params),
                icon = painterResource(id = com.talribex.community.R.drawable.ai_artwork_advanced_paste),
                contentDescription = "Paste Params"
            )
        }

        // Edit is unconditional and uses the same callback as tapping the row.
        AIArtworkConfigSeedItemButton(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .domoSingleClickable { onClickEdit() },
            text = stringResource(id = com.talribex.community.R.string.domo_edit),
            icon = painterResource(id = com.talribex.community.R.drawable.ai_artwork_advanced_edit),
            contentDescription = "Edit"
        )
    }
}

/**
 * State with a seed: Reset and Edit.
 */
@Preview
@Composable
private fun PreviewAIArtworkConfigSeedItemView() {
    AIArtworkConfigSeedItemView(
        seed = 1234L,
        canPaste = false,
        onClickReset = {},
        onClickPaste = {},
        onClickEdit = {}
    )
}

/**
 * Null seed and no paste: only Edit besides the empty text.
 */
@Preview
@Composable
private fun PreviewAIArtworkConfigSeedItemViewEmpty() {
    AIArtworkConfigSeedItemView(
        seed = null,
        canPaste = false,
        onClickReset = {},
        onClickPaste = {},
        onClickEdit = {}
    )
}

/**
 * Null seed with canPaste: Paste and Edit.
 */
@Preview
@Composable
private fun PreviewAIArtworkConfigSeedItemViewEmptyPasteable() {
    AIArtworkConfigSeedItemView(
        seed = null,
        canPaste = true,
        onClickReset = {},
        onClickPaste = {},
        onClickEdit = {}
    )
}
