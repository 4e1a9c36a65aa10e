package com.talribex.community.createPost.aiArtwork.model

/**
 * Forwards a tapped author's uid; it is ignored when no controller is set.
 */
class UserClickHandler(
    private val controller: AIArtworkController?
) {
    fun onUserClick(uid: Int) {
        controller?.showUserSummary(uid)
    }
}
