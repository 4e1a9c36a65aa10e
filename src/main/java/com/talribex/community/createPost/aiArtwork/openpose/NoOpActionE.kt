/*
 * A function object that takes no arguments and whose invoke does nothing.
 */
package com.talribex.community.createPost.aiArtwork.openpose

public object NoOpActionE : () -> Unit {

    override fun invoke() {

    }

}
