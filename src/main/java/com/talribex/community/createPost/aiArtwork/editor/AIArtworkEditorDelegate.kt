/*
 * Base editor delegate: extends ArtworkPromptListener with setters for a watermark flag and a
 * batch count. The animator, focus and hairstylist delegates build on it.
 */
package com.talribex.community.createPost.aiArtwork.editor

import com.talribex.community.createPost.aiArtwork.viewModel.ArtworkPromptListener

interface AIArtworkEditorDelegate : ArtworkPromptListener {
    fun setWatermark(watermark: Boolean)

    fun setBatchCount(batchCount: Int)
}
