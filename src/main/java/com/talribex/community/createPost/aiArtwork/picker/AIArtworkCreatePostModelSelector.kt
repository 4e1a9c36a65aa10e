/*
 * Shows every channel as an outlined text chip in a horizontal row with 16.dp side padding. The
 * row lists all channel values in declaration order and hands each index to ChannelItemContent,
 * together with the channel array, the callback and the current channel. ChannelItem maps a
 * channel to its label and draws the selected one in red.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.service.model.AIArtworkChannel

/**
 * The channel row under an AI editor: one item per channel (FAST, RELAX), the selected one
 * outlined; a tap reports the channel.
 */
@Composable
fun AIArtworkCreatePostModelSelector(
    modifier: Modifier = Modifier,
    channel: AIArtworkChannel,
    onChannelSelected: (AIArtworkChannel) -> Unit,
) {
    // A copy of all channel values in declaration order, typed as Any?. The index passed below
    // points into this array.
    val items: Array<Any?> = arrayOf(*AIArtworkChannel.values())
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A new ChannelItemContent is built for each item, and its ItemContent is called with this
        // item scope and the same index.
        items(items.size) { i ->
            ChannelItemContent(items, onChannelSelected, i, channel).ItemContent(this, i)
        }
    }
}

/** One channel: its name, outlined while selected. */
@Composable
fun ChannelItem(modifier: Modifier = Modifier, channel: AIArtworkChannel, selected: Boolean) {
    // This when has no else, so it covers both channels, and a new channel would need a label here
    // before it compiles.
    val name = when (channel) {
        AIArtworkChannel.FAST -> R.string.domo_fast_model
        AIArtworkChannel.RELAX -> R.string.domo_relax_model
    }
    // One colour serves both the text and the border, so the selected channel gets red text and a
    // red outline.
    val color = colorResource(if (selected) R.color.domo_red else R.color.domo_primary_text_color)
    // The border is applied before the padding, so the outline encloses the 12.dp and 6.dp padding
    // with the text inset inside it.
    Text(
        text = stringResource(name),
        color = color,
        fontSize = 14.sp,
        modifier = modifier
            .border(BorderStroke(1.dp, color), RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 6.dp),
    )
}
