/*
 * Declares the commands a timeline screen sends to its controller, leaving state, paging and
 * network behaviour to implementations.
 */
package com.talribex.community.createPost.aiArtwork.model

import com.talribex.community.service.model.AIModelTimelineSorterType
import com.talribex.community.service.model.VoteDirection

interface AIArtworkController {
    fun setSorterType(type: AIModelTimelineSorterType)

    fun showUserSummary(uid: Int)

    fun loadMore()

    fun openPost(postId: String)

    fun vote(target: String, direction: VoteDirection)

    fun setFollow(follow: Boolean)

    fun refresh()
}
