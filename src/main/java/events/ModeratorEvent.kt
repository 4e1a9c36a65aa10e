/*
 * LiveEvent carrying the invited SubdomoModerator; SubModeratorAddedEvent is another name for this
 * class.
 */
package events

import com.talribex.community.service.model.SubdomoModerator
import com.jeremyliao.liveeventbus.core.LiveEvent

/** A sub-moderator was invited. */
data class ModeratorEvent(val moderator: SubdomoModerator) : LiveEvent

typealias SubModeratorAddedEvent = ModeratorEvent
