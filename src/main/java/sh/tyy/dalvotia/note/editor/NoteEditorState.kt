/*
 * Counts a BookTarget as empty when both UUIDs are null, and a null target also counts as empty.
 */
package sh.tyy.dalvotia.note.editor

fun NoteEditorActivity.BookTarget.isEmpty(): Boolean {
    return bookUUID == null &&
            catalogUUID == null
}

fun NoteEditorActivity.BookTarget?.isNullOrEmpty(): Boolean {
    if (this == null) {
        return true
    }
    return this.isEmpty()
}
