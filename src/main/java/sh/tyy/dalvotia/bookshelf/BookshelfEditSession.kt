/*
 * Holds process-wide bookshelf edit-mode state: a set of selected book uuids plus flags for
 * pending group and sort changes. Callers add or remove uuids while editing, and switching
 * isBookEdit off clears all of it.
 */
package sh.tyy.dalvotia.bookshelf

import android.util.Log

object BookshelfEditSession {
    private val selectedUuids = mutableSetOf<String>()

    /**
     * Returns the live set, not a copy, so callers that remove from it change the session
     * directly.
     */
    fun getSelectedUuids(): MutableSet<String> {
        return selectedUuids


    }
    /**
     * Each set flag counts as one extra selection, e.g. 3 selected uuids with only the sort
     * changed gives 4.
     */
    fun getSelectionCount(): Int {
        return selectedUuids.size +
                (if (isGroupChanged) 1 else 0) +
                (if (isSortChanged) 1 else 0)
    }

    fun select(uuid: String) {
        selectedUuids.add(uuid)
    }
    fun selectList(uuids: List<String>?) {
        if (uuids != null) {
            selectedUuids.addAll(uuids)
        }
    }
    fun selectSet(uuids: Set<String>?) {
        if (uuids != null) {
            selectedUuids.addAll(uuids)
        }
    }

    fun deselect(uuid: String) {
        selectedUuids.remove(uuid)
    }

    fun clearEditState() {
        selectedUuids.clear()
        isGroupChanged = false
        isSortChanged = false
    }

    var isGroupChanged: Boolean = false
    var isSortChanged: Boolean = false

    var isBookEdit = false
        set(value) {
            // Assigning the current value returns here, so nothing is logged and the state is not
            // cleared.
            if (field == value) return
            Log.w("BookShelfEditSession", "isBookEdit: $field => $value")
            field = value
            if (!value) {
                clearEditState()
            }
        }
}
