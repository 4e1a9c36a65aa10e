/*
 * Keeps one shared column-scoped composable lambda in an object, so every reference to this slot
 * gets the same instance.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAIArtworkAdvancedConfigSliderItemView {

  // Emits no content.
  val `sliderLambda`: @Composable ColumnScope.() -> Unit = {
  }

}
