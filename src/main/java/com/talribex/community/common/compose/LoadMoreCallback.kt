/*
 * Lets an implementer receive a load-more action; the empty companion can host extensions.
 */
package com.talribex.community.common.compose

interface LoadMoreCallback {
    fun setOnLoadMore(onLoadMore: () -> Unit)

    companion object
}
