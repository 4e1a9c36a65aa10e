/*
 * Pages through the notes of one book or one catalog, tracking which note is shown. The
 * constructor loads a live result set, picks the start position from the requested note, pushes
 * all mapped models through notesDidChange and the position through indexChange, then watches the
 * results. Each database change re-emits both callbacks with a clamped position until prepareClose
 * detaches the listener.
 */
package sh.tyy.dalvotia.notedetail

import io.realm.kotlin.addChangeListener
import android.content.Context
import io.realm.RealmResults
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.Catalog
import sh.tyy.dalvotia.database.Note
import dalvotia.app.notesSortedBy
import sh.tyy.dalvotia.popmenu.MenuActions
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.sync.filterNotDeleted
import kotlin.math.max

class NoteDetailPager(
    private val context: Context,
    groupType: GroupType,
    uuid: String,
    private val initSelectedNoteUUID: String?,
    private val indexChange: (index: Int, noteCount: Int, uuid: String) -> Unit,
    private val notesDidChange: (notes: List<NoteDetailModel>) -> Unit,
) : MenuActions(context) {
    enum class GroupType { BOOK, CATALOG }

    // region Variables
    private var _currentIndex = 0
    /**
     * Live Realm results that are re-read on every change; null when the book or catalog was not
     * found.
     */
    private var notes: RealmResults<Note>? = null
    var selectedUuid: String? = initSelectedNoteUUID
        private set
    // endregion

    // region Initialization
    init {
        val notes = when (groupType) {
            GroupType.BOOK -> {
                // Book notes follow the app's sort setting, while catalog notes keep the catalog's
                // own order and exclude deleted ones.
                realm?.where(Book::class.java)?.equalTo("uuid", uuid)?.findFirst()?.let {
                    it.notesSortedBy(AppSettings.sortType).findAll()
                }
            }

            GroupType.CATALOG -> {
                realm?.where(Catalog::class.java)?.equalTo("uuid", uuid)?.findFirst()?.let {
                    it.notes.where().filterNotDeleted().findAll()
                }
            }
        }

        this.notes = notes

        // indexOfFirst gives -1 when the requested note is missing, so max clamps that case, and a
        // null result set, to position 0.
        val index = max(0, notes?.indexOfFirst { it.uuid == initSelectedNoteUUID } ?: 0)
        // This runs before observeNotes, so the start position is set before any change listener
        // exists.
        setCurrentIndex(index)
        observeNotes()

        this.notes?.let { notes ->
            notesDidChange.invoke(
                notes.map { note ->
                    note.toNoteDetailItem(context.resources)
                }
            )
            // Reports the position again because setCurrentIndex returns early for index 0, which
            // equals the initial field value.
            getNoteAt(currentIndex)?.let { note ->
                indexChange.invoke(
                    currentIndex,
                    noteCount,
                    note.uuid
                )
            }
        }
    }
    // endregion

    // region Getters & Setters
    override fun findNote(uuid: String): Note? {
        return notes?.find { it.uuid == uuid }
    }

    val currentIndex: Int
        get() = _currentIndex

    fun getNoteAt(index: Int): Note? = notes?.getOrNull(index)
    val noteCount: Int
        get() = this.notes?.size ?: 0

    fun setCurrentIndex(value: Int) {
        // A repeated index fires no callback; an out-of-range index is stored, but selectedUuid
        // and the callback are left unchanged.
        if (this._currentIndex == value) return
        this._currentIndex = value
        getNoteAt(value)?.let { note ->
            this.selectedUuid = note.uuid
            this.indexChange.invoke(
                value,
                noteCount,
                note.uuid
            )
        }
    }
    // endregion

    // region Observers
    private fun observeNotes() {
        // Clearing first keeps a single listener, so each change emits once.
        this.notes?.removeAllChangeListeners()
        this.notes?.addChangeListener { notes, _ ->
            // Step back until the index fits the new note count
            var lastPosition = currentIndex
            // Example: with current index 5, a drop to 3 notes gives 2; with no notes the index
            // settles at 0.
            while (lastPosition >= noteCount && lastPosition > 0) {
                lastPosition--
            }
            // Writes the field directly, skipping setCurrentIndex's equal-value check, so the
            // callback below always fires for a non-empty list.
            _currentIndex = lastPosition

            this.notesDidChange.invoke(
                notes.map { note ->
                    note.toNoteDetailItem(context.resources)
                }
            )
            // When the list is empty, no position is reported and selectedUuid keeps its previous
            // note.
            getNoteAt(lastPosition)?.let { note ->
                this.selectedUuid = note.uuid
                this.indexChange.invoke(
                    lastPosition,
                    noteCount,
                    note.uuid
                )
            }
        }
    }
    // endregion

    // region Lifecycle
    override fun prepareClose() {
        // Stops callbacks once the screen closes.
        this.notes?.removeAllChangeListeners()
    }
    // endregion
}
