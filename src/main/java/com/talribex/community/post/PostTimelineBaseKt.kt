/*
 * Copies a post's vote, vote direction, comment count and moderator flag into footer data.
 */
package com.talribex.community.post

import com.talribex.community.service.model.PostTimelineBase

fun PostTimelineBase.toVoteState(): PostTimelineFooterData = PostTimelineFooterData(
    vote = vote,
    voteDirection = voteDirection,
    commentCount = comments,
    isModerator = subdomo.isModerator
)
