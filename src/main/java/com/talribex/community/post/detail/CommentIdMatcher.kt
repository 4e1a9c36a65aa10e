/*
 * Tests whether a comment collection's id equals the comment id given at construction.
 */
package com.talribex.community.post.detail

import com.talribex.community.service.model.CommentCollection

internal class CommentIdMatcher(private val commentId: String) : (CommentCollection) -> Boolean {
    override fun invoke(it: CommentCollection): Boolean {
        return it.id == commentId
    }
}
