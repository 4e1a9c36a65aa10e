package com.talribex.community.createPost.aiArtwork.fragment

/**
 * Does nothing when invoked, for places that require an action.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
