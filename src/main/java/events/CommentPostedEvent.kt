package events

import com.talribex.community.service.model.Comment
import com.jeremyliao.liveeventbus.core.LiveEvent

/** A comment or a reply was published. */
data class CommentPostedEvent(val comment: Comment) : LiveEvent
