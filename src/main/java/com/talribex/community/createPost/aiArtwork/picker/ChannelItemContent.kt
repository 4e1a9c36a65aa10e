/*
 * Draws one channel row in a lazy list, reporting clicks with that channel and marking it selected
 * only when it is the same instance as selectedChannel.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.clickable
import com.talribex.community.service.model.AIArtworkChannel

class ChannelItemContent(
    private val items: Array<Any?>,
    private val onChannelSelect: (AIArtworkChannel) -> Unit,
    private val index: Int,
    private val selectedChannel: AIArtworkChannel,
) {
    @Composable
    fun ItemContent(
        scope: LazyItemScope,
        i: Int,
    ) {
        // Every entry of items must be an AIArtworkChannel; any other value, including null,
        // throws ClassCastException here.
        val channel = items[i] as AIArtworkChannel
        // Keyed on both callback and channel, so recomposition reuses the lambda until either
        // changes.
        val onClick = remember(onChannelSelect, channel) { { onChannelSelect(channel) } }
        ChannelItem(
            modifier = Modifier.clickable(onClick = onClick),
            channel = channel,
            selected = channel === selectedChannel,
        )
    }
}
