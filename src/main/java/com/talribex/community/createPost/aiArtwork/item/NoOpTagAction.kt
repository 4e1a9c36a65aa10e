/*
 * Provides a tag-click handler that ignores every tag it receives.
 */
package com.talribex.community.createPost.aiArtwork.item

import com.talribex.community.service.model.AIArtworkPostTag

internal object NoOpTagAction : (AIArtworkPostTag) -> Unit {
    override fun invoke(tag: AIArtworkPostTag) {}
}
