/*
 * Callback that reloads the post detail through the fragment's fetchPostDetail.
 */
package com.talribex.community.post.detail

internal class RefreshDetailAction(private val fragment: PostDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.fetchPostDetail()
    }
}
