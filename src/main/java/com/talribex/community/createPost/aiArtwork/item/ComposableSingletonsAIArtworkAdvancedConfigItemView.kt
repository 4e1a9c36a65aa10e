/*
 * Keeps one shared row-scoped composable lambda that draws `AIArtworkAdvancedConfigItemArrow`, so
 * every reference reuses the same instance.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAIArtworkAdvancedConfigItemView {

  val `titleLambda`: @Composable RowScope.() -> Unit = {
    AIArtworkAdvancedConfigItemArrow()
  }

}
