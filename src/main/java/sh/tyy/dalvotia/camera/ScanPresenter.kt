/*
 * Supports a book-scanning screen on top of BookSearchRepository. It forwards text searches to
 * BookSearchService, and it writes imported books, status changes and groups into the inherited
 * realm inside transactions. It also tracks one selected group in currentGroup, with a realm
 * change listener whose updates go to the single callback set by setGroupChangeListener;
 * prepareClose detaches that listener. Each write silently does nothing when realm is null.
 */
package sh.tyy.dalvotia.camera

import android.content.Context
import java.util.Date
import dalvotia.app.BookMapper
import dalvotia.app.BookSearchRepository
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.CatalogRepository
import sh.tyy.dalvotia.database.NameError
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.service.BookRepository as BookSearchService
import sh.tyy.dalvotia.service.model.DoubanBook
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.sync.filterNotDeleted
import io.realm.kotlin.addChangeListener

class ScanPresenter(
    private val application: Context,
) : BookSearchRepository(application) {
    private var currentGroup: BookGroup? = null
    private var groupChangeListener: ((BookGroup?) -> Unit)? = null

    override fun prepareClose() {
        currentGroup?.removeAllChangeListeners()
    }

    override fun searchDoubanBooks(
        text: String,
        page: Int,
        pageSize: Int,
        callback: (List<DoubanBook>?, Throwable?) -> Unit,
    ) {
        // pageSize is passed before page. On failure the callback gets an empty list, not null,
        // together with the error.
        BookSearchService.searchBooks(
            text,
            pageSize,
            page,
            success = { callback(it, null) },
            failure = { callback(emptyList<DoubanBook>(), it) }
        )
    }

    /**
     * All books are mapped and added in one transaction, so an exception in any step cancels the
     * whole import. Returns an empty list when realm is null.
     */
    fun importBooks(books: List<ISBNBook>): List<Book> {
        val addedBooks = mutableListOf<Book>()
        realm?.executeTransaction { realm ->
            val books = books.map { BookMapper.createBook(realm, it.book) to it.readingStatus }
            books.forEach { (book, status) ->
                val addedBook = BookRepository.addBook(
                    realm, book, status, AppSettings.createBookButtonLocation
                )
                // Catalog text is split on newlines, trimmed, and blank lines are dropped, so "A\n
                // \n B " yields catalogs "A" and "B".
                val catalogs = book.catalog?.split("\n")?.map { it.trim() }?.filter { it.isNotEmpty() }
                catalogs?.forEach { catalogName ->
                    CatalogRepository.createCatalog(application, catalogName, addedBook, true, realm)
                }
                addedBooks.add(addedBook)
            }
        }
        return addedBooks
    }

    fun updateBookStatus(status: ReadingStatus, date: Date?, book: Book) {
        realm?.executeTransaction { BookRepository.updateStatusDate(status, date, book) }
    }

    fun getAllGroups(): List<BookGroup> {
        val realm = realm ?: return emptyList()
        return realm.where(BookGroup::class.java).filterNotDeleted().findAll().toList()
    }

    /**
     * Picking the uuid that is already current only notifies with null; currentGroup and its realm
     * listener stay as they are.
     */
    fun selectGroup(uuid: String?) {
        if (currentGroup?.uuid == uuid) {
            groupChangeListener?.invoke(null)
            return
        }
        currentGroup?.removeAllChangeListeners()
        if (uuid.isNullOrEmpty()) {
            currentGroup = null
            groupChangeListener?.invoke(null)
            return
        }
        // If no group matches, currentGroup becomes null and the callback is not invoked at all.
        currentGroup = realm?.where(BookGroup::class.java)?.equalTo("uuid", uuid)?.findFirst()
        currentGroup?.addChangeListener { group: BookGroup -> groupChangeListener?.invoke(group) }
        currentGroup?.let { groupChangeListener?.invoke(it) }
    }

    fun createGroup(books: List<Book>, title: String): NameError? {
        val group = BookGroup().apply {
            this.title = title
        }
        var error: NameError? = null
        // The error stays null when realm is null or when BookRepository.createGroup returns none.
        realm?.executeTransaction { realm ->
            error = BookRepository.createGroup(realm, group, books)
        }
        return error
    }

    fun getCurrentGroup(): BookGroup? = currentGroup

    fun addBooksToCurrentGroup(books: List<Book>) {
        // Runs an empty transaction when no group is selected.
        realm?.executeTransaction { realm ->
            currentGroup?.let { group ->
                BookRepository.addBooksToGroup(realm, books, group)
            }
        }
    }

    fun setGroupChangeListener(listener: (BookGroup?) -> Unit) {
        groupChangeListener = listener
    }
}
