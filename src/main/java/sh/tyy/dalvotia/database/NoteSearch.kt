/*
 * Builds a note query that can be narrowed by book and text, and leaves running it to the caller.
 */
package sh.tyy.dalvotia.database

import io.realm.Case
import io.realm.Realm
import io.realm.RealmQuery
import sh.tyy.dalvotia.sync.filterNotDeleted

object NoteSearch {
    fun searchNotes(
        realm: Realm,
        bookUUID: String? = null,
        text: String
    ): RealmQuery<Note> {
        // books.uuid follows the note's book link; a null bookUUID searches all notes, and deleted
        // notes are dropped in both cases.
        val queryByBook = realm.where(Note::class.java).let {
            if (bookUUID != null) {
                it.equalTo("books.uuid", bookUUID)
            } else {
                it
            }
        }.filterNotDeleted()
        // Text matches content or experience, ignoring case.
        return if (text.isEmpty()) queryByBook else queryByBook
            .and()
            .beginGroup()
            .contains("content", text, Case.INSENSITIVE).or()
            .contains("experience", text, Case.INSENSITIVE)
            .endGroup()
    }
}
