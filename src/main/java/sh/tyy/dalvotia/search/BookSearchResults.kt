/*
 * Runs an asynchronous Realm book search for the given text and passes every result update to the
 * didChangeBooks callback. clear detaches the listeners and drops the results.
 */
package sh.tyy.dalvotia.search

import io.realm.kotlin.addChangeListener
import io.realm.Realm
import io.realm.RealmResults
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookQueries
import sh.tyy.dalvotia.database.DatabaseSetup

/**
 * 本地书籍搜索结果容器。
 *
 * 结果变化时通过 `didChangeBooks` 回调通知调用方。
 */
class BookSearchResults(
    private var didChangeBooks: ((results: RealmResults<Book>) -> Unit)?
) : SearchResultsBase() {

    private var bookResults: RealmResults<Book>? = null

    override fun clear() {
        super.clear()
        bookResults?.removeAllChangeListeners()
        bookResults = null
    }

    override fun search(text: String, realm: Realm?) {
        super.search(text, realm)
        // Stays null when no realm is given, so no listener is attached and getBook returns null.
        bookResults = realm?.let {
            BookQueries.searchBooks(it, text).findAllAsync()
        }
        bookResults?.addChangeListener { results, _ ->
            didChangeBooks?.invoke(results)
        }
    }

    fun getBook(index: Int): Book? {
        return bookResults?.get(index)
    }
}
