package events

import com.talribex.community.service.model.PostTimelineBase
import com.jeremyliao.liveeventbus.core.LiveEvent

/** A vote on a post changed. */
data class VoteEvent(val timeline: PostTimelineBase) : LiveEvent
