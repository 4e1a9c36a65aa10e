package com.talribex.community.createPost.aiArtwork.model

/**
 * Forwards the selected tab index; it is ignored when no controller is set.
 */
class PageIndexHandler(
    private val controller: AIArtworkController?
) {
    fun onIndexSelected(index: Int) {
        controller?.showUserSummary(index)
    }
}
