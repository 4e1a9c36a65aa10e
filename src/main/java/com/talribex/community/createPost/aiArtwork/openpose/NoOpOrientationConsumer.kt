/*
 * A callback object that accepts an AIArtworkOrientation and ignores it entirely.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import com.talribex.community.service.model.AIArtworkOrientation

object NoOpOrientationConsumer: (AIArtworkOrientation) -> Unit{
    override fun invoke(it: AIArtworkOrientation) {

    }
}
