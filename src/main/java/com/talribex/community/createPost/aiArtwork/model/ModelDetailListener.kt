package com.talribex.community.createPost.aiArtwork.model

/**
 * Adds the model detail's own calls (back, favorite, share, model choice, post creation) on top
 * of AIArtworkController.
 */
interface ModelDetailListener: AIArtworkController {
    fun setFavorite(favorite: Boolean)
    fun showShareDialog()
    fun selectModel(modelId: Int)
    fun createPostWithModel()
    fun onBackClick()
}
