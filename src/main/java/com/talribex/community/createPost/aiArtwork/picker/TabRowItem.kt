/*
 * Pairs a tab title with the composable content drawn for it.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.runtime.Composable

data class TabRowItem(
    val title: String,
    val screen: @Composable () -> Unit
)
