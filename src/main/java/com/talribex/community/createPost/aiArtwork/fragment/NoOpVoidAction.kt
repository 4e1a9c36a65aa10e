package com.talribex.community.createPost.aiArtwork.fragment

/**
 * 命名 no-op 回调
 */
private object NoOpVoidAction : () -> Unit {
    /**
     * Does nothing, and one shared instance stands in wherever a callback is required.
     */
    override fun invoke() = Unit
}
