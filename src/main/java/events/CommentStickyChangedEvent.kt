package events

import com.jeremyliao.liveeventbus.core.LiveEvent

/** A comment was pinned to or unpinned from its post. */
data class CommentStickyChangedEvent(val commentId: String, val isSticky: Boolean) : LiveEvent
