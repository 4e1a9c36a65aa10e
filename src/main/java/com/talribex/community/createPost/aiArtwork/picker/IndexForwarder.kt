/*
 * Wraps an index callback as a function object, so calling it passes each index through unchanged.
 */
package com.talribex.community.createPost.aiArtwork.picker

class IndexForwarder(private val callback: (Int) -> Unit) : (Int) -> Unit {
    fun onIndexSelected(index: Int) {
        callback(index)
    }

    override fun invoke(index: Int) = onIndexSelected(index)
}
