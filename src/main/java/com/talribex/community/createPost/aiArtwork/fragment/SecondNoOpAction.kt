/*
 * An action that does nothing when invoked, a no-op callback.
 */
package com.talribex.community.createPost.aiArtwork.fragment

internal object SecondNoOpAction : () -> Unit {
    override fun invoke() {

    }
}
