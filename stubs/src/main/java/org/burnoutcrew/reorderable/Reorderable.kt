// Stand-in for Compose Reorderable (org.burnoutcrew.reorderable), whose only served build (the
// desktop reorderable-jvm 0.9.6) calls animateItemPlacement, gone from the Compose served here: a
// long press picks up a LazyColumn item, dragging moves it with the finger, and crossing another
// item's middle asks onMove to move it there.
package org.burnoutcrew.reorderable

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex

data class ItemPosition(val index: Int, val key: Any?)

class ReorderableLazyListState(val listState: LazyListState, private val onMove: () -> (ItemPosition, ItemPosition) -> Unit) {
    var draggingItemKey by mutableStateOf<Any?>(null)
        private set
    private var draggedTop by mutableFloatStateOf(0f)
    private var requestedIndex: Int? = null

    private fun itemOf(key: Any?): LazyListItemInfo? = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }

    /** How far the dragged item is drawn from where the list lays it out. */
    internal fun translationOf(key: Any?): Float = itemOf(key)?.let { draggedTop - it.offset } ?: 0f

    internal fun onDragStart(offset: Offset) {
        val item = listState.layoutInfo.visibleItemsInfo.firstOrNull { offset.y.toInt() in it.offset until it.offset + it.size } ?: return
        draggingItemKey = item.key
        draggedTop = item.offset.toFloat()
        requestedIndex = null
    }

    /**
     * Unlike the library, which scrolls the list when the dragged item nears an edge, this stub
     * never scrolls, so only an item already on screen can become the target.
     */
    internal fun onDrag(dy: Float) {
        val dragged = itemOf(draggingItemKey ?: return) ?: return
        draggedTop += dy
        val middle = draggedTop + dragged.size / 2
        val target = listState.layoutInfo.visibleItemsInfo.firstOrNull {
            it.key != dragged.key && middle >= it.offset && middle < it.offset + it.size
        } ?: return
        if (target.index == requestedIndex) return
        requestedIndex = target.index
        onMove()(ItemPosition(dragged.index, dragged.key), ItemPosition(target.index, target.key))
    }

    internal fun onDragEnd() {
        draggingItemKey = null
        requestedIndex = null
    }
}

@Composable
fun rememberReorderableLazyListState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    listState: LazyListState = rememberLazyListState(),
): ReorderableLazyListState {
    val currentOnMove = rememberUpdatedState(onMove)
    return remember(listState) { ReorderableLazyListState(listState) { currentOnMove.value } }
}

/** The list that [state] reorders; the gestures come from [detectReorderAfterLongPress]. */
fun Modifier.reorderable(state: ReorderableLazyListState): Modifier = this

fun Modifier.detectReorderAfterLongPress(state: ReorderableLazyListState): Modifier = pointerInput(state) {
    detectDragGesturesAfterLongPress(
        onDragStart = { state.onDragStart(it) },
        onDrag = { change, amount ->
            change.consume()
            state.onDrag(amount.y)
        },
        onDragEnd = { state.onDragEnd() },
        onDragCancel = { state.onDragEnd() },
    )
}

/**
 * The library springs a dropped item back to its slot and animates the others; here the
 * translation drops to zero at once when the drag ends.
 */
@Composable
fun LazyItemScope.ReorderableItem(
    state: ReorderableLazyListState,
    key: Any?,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    val dragging = state.draggingItemKey == key
    Box(
        modifier
            .zIndex(if (dragging) 1f else 0f)
            .graphicsLayer { translationY = if (dragging) state.translationOf(key) else 0f },
    ) {
        content(dragging)
    }
}
