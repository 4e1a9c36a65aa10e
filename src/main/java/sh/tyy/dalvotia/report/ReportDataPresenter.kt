/*
 * Runs an asynchronous query for books in a date range, leaving out deleted ones, and regroups
 * them by each book's latest reading status whenever the results change. Books are sorted by
 * latest date, bucketed in ReadingStatus.all() order, and flattened into items as a status header
 * followed by its books. onDataChange fires after each regroup, and prepareClose detaches the
 * listener.
 */
package sh.tyy.dalvotia.report

import io.realm.kotlin.addChangeListener
import android.content.Context
import android.util.Range
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import java.util.Date
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.ReadingStatus
import dalvotia.app.latestDate
import sh.tyy.dalvotia.sync.filterNotDeleted
import dalvotia.app.toBookDates

class ReportDataPresenter(
    context: Context,
    dateRange: Range<Date>,
    private val onDataChange: () -> Unit,
) :
    DatabaseProvider(context) {
    /**
     * Starts with an empty list for every status, but after a regroup only statuses that received
     * at least one book remain as keys.
     */
    var groupedBooks: Map<ReadingStatus, List<Book>>
        private set
    var items: List<Any> = emptyList()
        private set
    private var bookResults: RealmResults<Book>? = null
    /**
     * Counts only the books placed in a group, so books with no latest status, or a null status,
     * are left out.
     */
    var visibleCount: Int = 0
        private set

    init {
        val groups: MutableMap<ReadingStatus, List<Book>> = LinkedHashMap()
        for (status in ReadingStatus.all()) {
            groups[status] = emptyList()
        }
        this.groupedBooks = groups.toMap()

        // With no realm, bookResults stays null, no listener is added, the groups stay empty and
        // onDataChange is never called.
        val realm: Realm? = this.getRealm()
        val items: RealmQuery<Book>? = realm?.where(Book::class.java)
        if (items != null) {
            this.bookResults = filterNotDeleted(items)
                .let {
                    ReportWidgetUpdater.filterByRange(it, dateRange.lower, dateRange.upper)
                }.findAllAsync()
        }
        // The results come from findAllAsync, so grouping happens in this listener, when the query
        // first delivers and again on each later change, not in init.
        this.bookResults?.addChangeListener { _, _ ->
            this.regroupBooks()
        }
    }

    private fun regroupBooks() {
        val books: MutableMap<ReadingStatus, MutableList<Book>> = LinkedHashMap()
        val today: Date = Date()
        val results = this.bookResults
        var count = 0
        if (results != null) {
            // Ascending order, so each status group lists its oldest book first.
            val sortedBooks: List<Book> = results.sortedWith(Comparator { b1: Book, b2: Book ->
                this.compareBooksByDate(today, b1, b2)
            })
            for (book in sortedBooks) {
                val dates = book.toBookDates().latestStatus()
                if (dates != null) {
                    val status: ReadingStatus =
                        dates.first ?: continue
                    books.computeIfAbsent(status) { mutableListOf<Book>() }
                        .add(book)
                    count++
                }
            }
        }
        visibleCount = count

        val grouped: MutableMap<ReadingStatus, List<Book>> = LinkedHashMap()
        val allItems: MutableList<Any> = mutableListOf<Any>()

        for (status in ReadingStatus.all()) {
            val groupList = books.get(status)
            if (groupList != null) {
                grouped[status] = groupList.toList()
                if (!groupList.isEmpty()) {
                    allItems.add(status)
                    allItems.addAll(groupList)
                }
            }
        }

        this.groupedBooks = grouped.toMap()
        items = allItems
        this.onDataChange.invoke()
    }

    // Books without a date sort as if dated today.
    private fun compareBooksByDate(today: Date, lhs: Book, rhs: Book): Int {
        return (lhs.latestDate() ?: today)
            .compareTo(rhs.latestDate() ?: today)
    }

    override fun prepareClose() {
        this.bookResults?.removeAllChangeListeners()
    }
}
