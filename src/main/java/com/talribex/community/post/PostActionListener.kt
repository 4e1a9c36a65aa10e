/*
 * Callback contract that reports a count and per-post event results.
 */
package com.talribex.community.post

interface PostActionListener {
    fun onCount(count: Int)
    fun onResult(postId: String, event: String)
}
