/*
 * Holds two bounded stacks of items. undo and redo only pop an item and pass it to the listener,
 * which decides what to push onto the other stack; without a listener the popped item is dropped.
 */
package com.talribex.community.avatar

class UndoRedoStack<T> {
    interface Listener<T> {
        fun onUndo(item: T)
        fun onRedo(item: T)
    }

    private var listener: Listener<T>? = null

    private val undoStack = mutableListOf<T>()
    private val redoStack = mutableListOf<T>()

    var maxSize = Int.MAX_VALUE

    val hasUndo
        get() = undoStack.isNotEmpty()

    val hasRedo
        get() = redoStack.isNotEmpty()

    val undoCount
        get() = undoStack.size

    val redoCount
        get() = redoStack.size

    fun clearUndo() {
        undoStack.clear()
    }

    fun undo() {
        // The item leaves the stack; the listener decides what to push next.
        val item = undoStack.removeLastOrNull() ?: return
        listener?.onUndo(item)
    }

    fun redo() {
        val item = redoStack.removeLastOrNull() ?: return
        listener?.onRedo(item)
    }

    fun pushUndo(item: T) {
        // At capacity the oldest entry is evicted: with maxSize 3 and [a, b, c], pushing d gives
        // [b, c, d]. pushUndo does not clear the redo stack.
        if (undoStack.size >= maxSize) {
            undoStack.removeAt(0)
        }
        undoStack.add(item)
    }

    fun pushRedo(item: T) {
        if (redoStack.size >= maxSize) {
            redoStack.removeAt(0)
        }
        redoStack.add(item)
    }

    fun setListener(listener: Listener<T>) {
        this.listener = listener
    }
}
