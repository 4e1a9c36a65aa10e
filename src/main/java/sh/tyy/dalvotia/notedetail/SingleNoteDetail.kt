/*
 * Shows one note looked up by uuid when the object is built. It emits the mapped model at once,
 * then on every change either emits the model again or calls onDelete once the note is removed or
 * flagged deleted. prepareClose detaches that listener.
 */
package sh.tyy.dalvotia.notedetail

import android.content.Context
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.popmenu.MenuActions
import io.realm.kotlin.addChangeListener

class SingleNoteDetail(
    context: Context,
    noteUUID: String,
    dataChanged: (NoteDetailModel) -> Unit,
    onDelete: () -> Unit
) : MenuActions(context) {
    // region Variables
    private var note: Note? = realm?.where(Note::class.java)?.equalTo("uuid", noteUUID)?.findFirst()
    // endregion

    // region Initialization
    init {
        this.note?.let { dataChanged(it.toNoteDetailItem(context.resources)) }
        this.note?.addChangeListener { note, changeSet ->
            if (changeSet?.isDeleted == true || note.isDeleted) {
                onDelete()
            } else {
                dataChanged(note.toNoteDetailItem(context.resources))
            }
        }
    }
    // endregion

    // region Getters & Setters
    override fun findNote(uuid: String): Note? {
        // Null for any other uuid, or when no note was found.
        return if (this.note?.uuid == uuid) {
            note
        } else {
            null
        }
    }
    // endregion

    // region Lifecycle
    override fun prepareClose() {
        note?.removeAllChangeListeners()
    }
    // endregion
}
