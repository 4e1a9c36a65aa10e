/*
 * Carries the values a post footer shows: vote count, vote direction, comment count and moderator
 * flag.
 */
package com.talribex.community.post

import com.talribex.community.service.model.VoteDirection

public data class PostTimelineFooterData(
  val vote: Int?,
  val voteDirection: VoteDirection,
  val commentCount: Int?,
  val isModerator: Boolean
)
