package events

import com.jeremyliao.liveeventbus.core.LiveEvent

/** A post was deleted; the lists showing it drop it. */
data class PostDeletedEvent(val postId: String) : LiveEvent

typealias PostRemovedEvent = PostDeletedEvent
