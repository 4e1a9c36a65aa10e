/*
 * Binds one post to the controller, so a vote direction chosen in the item view becomes a vote on
 * that post's id. A null controller drops the vote.
 */
package com.talribex.community.createPost.aiArtwork.model

import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.VoteDirection

class PostVoteHandler(
    private val controller: AIArtworkController?,
    private val timeline: PostTimeline
) {

    fun onVote(vote: VoteDirection) {
        controller?.vote(timeline.postId, vote)
    }

}
