/*
 * Moves a note to a target book, and optionally into a catalog or out of all catalogs. Before
 * that, it gives the note a uuid if it has none. Every object it changes is stamped with one
 * shared update time. The result is false when the note is already in the target book, though the
 * catalog changes have still been applied by then.
 */
package sh.tyy.dalvotia.database

import io.realm.Realm
import io.realm.kotlin.where
import java.util.Date
import java.util.UUID
import sh.tyy.dalvotia.sync.markUpdated

object NoteMover {
    fun moveNote(realm: Realm, note: Note, toBook: Book, toCatalog: Catalog?): Boolean {
        if (note.uuid.isEmpty()) {
            // Pick a uuid that no stored note uses yet
            var uuid: String
            do {
                uuid = UUID.randomUUID().toString()
            } while (realm.where<Note>().equalTo("uuid", uuid).findFirst() != null)
            note.uuid = uuid
        }
        // One Date is shared, so the note, the catalogs, the book and the groups all get the same
        // update time.
        val earliestDate = Date()
        note.markUpdated(earliestDate)

        // A null catalog takes the note out of every catalog it is in.
        if (toCatalog == null) {
            note.catalogs?.forEach {
                it.notes.remove(note)
                it.markUpdated(earliestDate)
            }
        } else if (note.catalogs?.contains(toCatalog) != true) {
            note.catalogs?.forEach {
                it.notes.remove(note)
                it.markUpdated(earliestDate)
            }
            toCatalog.notes.add(note)
            toCatalog.markUpdated(earliestDate)
        }

        if (note.books?.contains(toBook) == true) {
            return false
        }

        // The note is removed from each current book before it is added to the target.
        note.books?.forEach { it.peekNotes().remove(note) }
        toBook.peekNotes().add(note)
        toBook.markUpdated(earliestDate)
        // Each object in toBook.peekBooks() is marked updated as well.
        toBook.peekBooks()?.forEach { bookGroup ->
            bookGroup.markUpdated(earliestDate)
        }
        return true
    }
}
