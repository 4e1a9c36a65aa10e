/*
 * LiveEvent carrying the changed CommentBase; CommentVotableEvent is another name for this same
 * class.
 */
package events

import com.talribex.community.service.model.CommentBase
import com.jeremyliao.liveeventbus.core.LiveEvent

/** A comment's votes changed. */
data class CommentUpdatedEvent(val votable: CommentBase) : LiveEvent

typealias CommentVotableEvent = CommentUpdatedEvent
