/*
 * A function object that takes no arguments and whose invoke does nothing.
 */
package com.talribex.community.createPost.aiArtwork.openpose

object NoOpActionC : () -> Unit {

    override fun invoke() {

    }

}
