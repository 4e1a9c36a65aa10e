package com.talribex.community.post

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Keeps one shared no-op lambda instead of creating a new one for each use.
 */
object PostTimelineWrapperSingletons {
    // Empty content slot passed to PostTimelineViewWrapper.
    val `lambda-1`: @Composable ColumnScope.() -> Unit = {}
}
