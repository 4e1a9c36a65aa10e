package com.talribex.community.post

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * A single object holds one lambda instance, so every caller shares the same empty slot.
 */
object SubdomoTimelineWrapperSingletons {
  // Empty content slot for the timeline wrapper.
  val emptyContent: @Composable (ColumnScope.() -> Unit) = {  }
}
