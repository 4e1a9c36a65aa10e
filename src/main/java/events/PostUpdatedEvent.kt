package events

import com.talribex.community.service.model.PostTimelineBase
import com.jeremyliao.liveeventbus.core.LiveEvent

/** A post changed (votes, comments, sticky flag); the lists showing it copy these. */
data class PostUpdatedEvent(val value: PostTimelineBase) : LiveEvent
