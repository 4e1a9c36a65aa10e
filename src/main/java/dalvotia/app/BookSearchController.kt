/*
 * Runs a remote book search through BookSearchRepository and, on each such search, also searches
 * books and notes in the local realm. Local results reach the optional change callbacks, and
 * prepareClose clears both local result sets.
 */
package dalvotia.app

import android.content.Context
import io.realm.RealmResults
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.search.BookSearchResults
import sh.tyy.dalvotia.search.NoteSearchResults
import sh.tyy.dalvotia.service.model.DoubanBook

class BookSearchController(
	context: Context,
	didChangeNotes: ((RealmResults<Note>) -> Unit)? = null,
	didChangeBooks: ((RealmResults<Book>) -> Unit)? = null,
) : BookSearchRepository(context) {

	private val bookSearch = BookSearchResults(didChangeBooks)

	private val noteSearch = NoteSearchResults(null, didChangeNotes)

	/**
	 * The local search starts right after the remote request is issued and does not wait for its
	 * callback.
	 */
	override fun searchDoubanBooks(text: String, start: Int, count: Int, callback: (List<DoubanBook>?, Throwable?) -> Unit) {
		super.searchDoubanBooks(text, start, count, callback)

		searchLocal(text)
	}

	fun searchLocal(text: String) {
		bookSearch.search(text, realm)
		noteSearch.search(text, realm)
	}

	override fun prepareClose() {
		bookSearch.clear()
		noteSearch.clear()
	}

}
