package events

import com.talribex.community.service.model.ModRemoveReasonType
import com.jeremyliao.liveeventbus.core.LiveEvent

/** A moderator removed posts, with the reason chosen. */
data class PostProcessedEvent(
    val postIds: List<String>,
    val reason: ModRemoveReasonType?,
    val comment: String?,
    val reasonId: String? = null,
) : LiveEvent {
    val description: String? get() = comment
}
