/*
 * Keeps one shared row-scoped composable lambda in an object, so every reference to this slot gets
 * the same instance.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAIArtworkAdvancedSettingsConfigItemView {

  // Emits no content.
  val `settingsLambda`: @Composable RowScope.() -> Unit = {
  }

}
