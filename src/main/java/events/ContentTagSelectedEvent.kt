package events

import com.jeremyliao.liveeventbus.core.LiveEvent

/** A content tag was picked. */
data class ContentTagSelectedEvent(val tag: String?) : LiveEvent
