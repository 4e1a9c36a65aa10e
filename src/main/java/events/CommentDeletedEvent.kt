package events

import com.jeremyliao.liveeventbus.core.LiveEvent

/** A comment was deleted, by its author or a moderator. */
data class CommentDeletedEvent(val commentId: String) : LiveEvent

typealias CommentRemovedEvent = CommentDeletedEvent
