/*
 * Returns true for a comment collection whose id equals the stored comment id, for filtering.
 */
package com.talribex.community.post.detail

import com.talribex.community.service.model.CommentCollection

internal class CommentIdPredicate(private val commentId: String) : (CommentCollection) -> Boolean {
    override fun invoke(it: CommentCollection): Boolean {
        return it.id == commentId
    }
}
