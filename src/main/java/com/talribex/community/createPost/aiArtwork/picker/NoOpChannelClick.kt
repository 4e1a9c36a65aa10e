/*
 * Provides a channel click handler that ignores its argument entirely.
 */
package com.talribex.community.createPost.aiArtwork.picker

import com.talribex.community.service.model.AIArtworkChannel

object NoOpChannelClick {
    fun onChannelClick(it: AIArtworkChannel) = Unit
}
