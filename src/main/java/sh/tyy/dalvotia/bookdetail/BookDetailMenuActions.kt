/*
 * Ties the popup-menu actions to one book's note search: NoteSearchResults reports its notes,
 * which are mapped to list view models and passed to onDataChange, while uuid and position lookups
 * read the same search results.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.popmenu.MenuActions
import sh.tyy.dalvotia.search.NoteSearchResults

class BookDetailMenuActions(
    context: Context,
    bookUUID: String,
    onDataChange: (List<ListNoteViewModel>) -> Unit,
) : MenuActions(context) {
    private val searchResults = NoteSearchResults(bookUUID) { notes ->
        onDataChange(notes.map { it.toNoteItem() })
    }

    override fun findNote(uuid: String): Note? {
        return searchResults.findNoteByUuid(uuid)
    }

    fun getNote(position: Int): Note? {
        return searchResults.getNote(position)
    }

    fun search(text: String) {
        searchResults.search(text, realm)
    }

    override fun prepareClose() {
        searchResults.clear()
    }
}
