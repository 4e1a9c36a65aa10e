/*
 * A single shared zero-argument action that does nothing when invoked.
 */
package com.talribex.community.createPost.aiArtwork.fragment

internal object NoOpAction : () -> Unit {

    override fun invoke() {}

}
