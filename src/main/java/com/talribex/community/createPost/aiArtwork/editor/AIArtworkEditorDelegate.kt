package com.talribex.community.createPost.aiArtwork.editor

import com.talribex.community.createPost.aiArtwork.viewModel.ArtworkPromptListener

/**
 * Passed to both editor views as valueUpdater via setDelegate.
 */
interface AIArtworkEditorDelegate : ArtworkPromptListener {
    fun setGenerating(generating: Boolean)

    fun setCoinCost(cost: Int)
}
