package events

import com.jeremyliao.liveeventbus.core.LiveEvent

/** An AI artwork model was added to or removed from the favourites. */
data class FavoriteEvent(val groupId: Int, val favorite: Boolean) : LiveEvent

typealias AIArtworkModelFavoriteEvent = FavoriteEvent
