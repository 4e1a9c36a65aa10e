/*
 * A named zero-argument callback whose invoke does nothing and returns Unit.
 */
package com.talribex.community.createPost.aiArtwork.fragment

/**
 * 命名 no-op
 */
private object NoOpZeroArgAction : () -> Unit {
    override fun invoke() = Unit
}
