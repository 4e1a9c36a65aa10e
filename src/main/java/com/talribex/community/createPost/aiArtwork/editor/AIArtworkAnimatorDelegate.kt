/*
 * Extends the base editor delegate with a setter that takes an animation intensity as an integer
 * index.
 */
package com.talribex.community.createPost.aiArtwork.editor

interface AIArtworkAnimatorDelegate : AIArtworkEditorDelegate {
    fun setAnimateIntensityIndex(index: Int)
}
