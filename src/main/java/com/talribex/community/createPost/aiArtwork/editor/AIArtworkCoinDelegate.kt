package com.talribex.community.createPost.aiArtwork.editor

/**
 * Being an AIArtworkEditorDelegate, either view's setDelegate accepts it.
 */
interface AIArtworkCoinDelegate : AIArtworkEditorDelegate {
    fun setAnimateIntensityIndex(index: Int)
}
