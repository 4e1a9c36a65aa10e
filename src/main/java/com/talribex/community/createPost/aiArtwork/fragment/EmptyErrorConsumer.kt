/*
 * Accepts any Throwable and ignores it, a do-nothing error handler.
 */
package com.talribex.community.createPost.aiArtwork.fragment

internal object EmptyErrorConsumer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
