package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talribex.community.service.model.AIArtworkPostTag

// Item content for a lazy list of tags: each tag is clickable without an indication.
internal fun AIArtworkTagItemContent(
    tags: List<AIArtworkPostTag>,
    onTagClick: (AIArtworkPostTag) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = tags[index]
    val interactionSource = remember { MutableInteractionSource() }
    AIArtworkTagItem(
        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) { onTagClick(item) },
        tag = item
    )
}
