package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * As a val in an object, this lambda is created once and shared by all callers.
 */
@Suppress("MaxLineLength")
internal object AIArtworkSeedItemSingletons {
    // Empty trailing content for the seed item's title view.
    val lambda1351758815: @Composable RowScope.() -> Unit = {
    }
}
