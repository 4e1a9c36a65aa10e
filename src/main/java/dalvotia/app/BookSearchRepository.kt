/*
 * Searches the book service and saves chosen results into the local Realm database, with a
 * debounce timer for typed queries. Each call to scheduleTask cancels the previous task first, so
 * at most one search waits on the timer. Its tasks run on the timer's own daemon thread.
 * cancelAllTasks stops the timer for good and must come last.
 */
package dalvotia.app

import android.content.Context
import java.util.Timer
import java.util.TimerTask
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.CatalogRepository
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.service.BookRepository as BookService
import sh.tyy.dalvotia.service.model.DoubanBook
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.sync.filterNotDeleted

open class BookSearchRepository(val context: Context): DatabaseProvider(context) {
    private val timer = Timer(true)
    private var pendingTask: TimerTask? = null

    /**
     * Success passes the results with a null error. Failure passes an empty list with the error,
     * so callers can tell the cases apart by the error alone.
     */
    open fun searchDoubanBooks(text: String, offset: Int, take: Int = 20, update: (List<DoubanBook>?, Throwable?) -> Unit) {
        BookService.searchBooks(text, take, offset, {bookSearchResults ->
            update(bookSearchResults, null)
        },
        {
            update(emptyList(), it)
        })
    }

    fun cancelScheduledTask() {
        pendingTask?.cancel()
        timer.purge()
    }

    /**
     * Returns false for empty text. The earlier pending task is still cancelled in that case, so
     * clearing the query also stops a search that was waiting.
     */
    fun scheduleTask(text: String, delayMillis: Long, taskMaker: (String) -> TimerTask): Boolean {
        cancelScheduledTask()
        if (text.isEmpty()) return false
        pendingTask = taskMaker(text)
        pendingTask?.let {
            timer.schedule(it, delayMillis)
        }
        return true
    }

    override fun prepareClose() {

    }

    /**
     * Creates the book, its reading status and its catalog entries in one Realm transaction. If no
     * Realm is open, it returns the empty initial uuid and writes nothing.
     */
    fun addBookToDatabase(book: DoubanBook, readingStatus: BookReadingStatus?): String {
        var uuid: String = ""
        realm?.let { realm ->
            realm.executeTransaction {
                val b = BookMapper.createBook(it, book)
                val persisted =
                    BookRepository.addBook(it, b, readingStatus, AppSettings.createBookButtonLocation)
                // Each catalog line is trimmed and blank lines are dropped. For example, "Ch 1\n
                // \nCh 2 " makes two entries, "Ch 1" and "Ch 2".
                book.catalog.split("\n").map { catalog ->
                    catalog.trim()
                }.filter { catalog ->
                    catalog.isNotEmpty()
                }.apply {
                    forEach { catalogItem ->
                        CatalogRepository.createCatalog(context, catalogItem, persisted, true, it)
                    }
                }
                uuid = persisted.uuid
            }
        }
        return uuid
    }

    /**
     * A cancelled java.util.Timer accepts no new tasks. Calling scheduleTask afterwards throws
     * IllegalStateException.
     */
    fun cancelAllTasks() {
        pendingTask?.cancel()
        timer.cancel()
        timer.purge()
    }

    /**
     * Returns an empty list when no Realm is open. Deleted groups are filtered out before the
     * query runs.
     */
    fun listBooks(): List<BookGroup> {
        return realm?.where(BookGroup::class.java)
            ?.filterNotDeleted()
            ?.findAll()
            ?.toList()
            .orEmpty()
    }
}
