/*
 * Keeps a live book query ordered by update time and forwards each of its changes to the optional
 * callback, and hands search requests to BookSearchResults. getBook reads from the search results
 * or from the full list, depending on isSearching. prepareClose clears the search and detaches the
 * listener.
 */
package sh.tyy.dalvotia.picker

import io.realm.kotlin.addChangeListener
import android.content.Context
import io.realm.OrderedCollectionChangeSet
import io.realm.RealmResults
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookQueries
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.search.BookSearchResults

class SearchableBookList(context: Context, private val bookDidChange: ((RealmResults<Book>) -> Unit)?) : DatabaseProvider(context) {

    private val bookSearch = BookSearchResults(bookDidChange)

    private var books: RealmResults<Book>? = null

    init {
        // With no realm, books stays null, so getCount returns 0 and non-search lookups return
        // null.
        realm?.let { realm ->
            books = BookQueries.booksByUpdateTime(realm).findAllAsync()
        }
        // Report every change of the book list to the callback
        books?.addChangeListener { collection, changes ->
            notifyBooksChanged(collection, changes)
        }
    }

    private fun notifyBooksChanged(collection: RealmResults<Book>, changes: OrderedCollectionChangeSet?) {
        bookDidChange?.invoke(collection)
    }

    override fun prepareClose() {
        // Clears the search results and removes the change listener
        bookSearch.clear()
        books?.removeAllChangeListeners()
    }

    fun getBook(index: Int, isSearching: Boolean): Book? {
        return if (isSearching) {
            bookSearch.getBook(index)
        } else {
            books?.get(index)
        }
    }

    fun getCount(): Int = books?.size ?: 0

    fun search(text: String) {
        bookSearch.search(text, realm)
    }
}
