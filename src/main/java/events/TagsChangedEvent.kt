package events

import com.talribex.community.service.model.SimpleSubdomoTag
import com.jeremyliao.liveeventbus.core.LiveEvent

/** The content tags of posts were set. */
data class TagsChangedEvent(val postIds: List<String>, val tags: List<SimpleSubdomoTag>) : LiveEvent
