/*
 * Loads one book group by uuid from Realm, keeps its books in an async query, and reports the
 * group title with a sorted list of BookshelfItem to changeListener. onBooksChanged is the main
 * refresh: it caches the book uuids, sorts by the current sortMode and notifies. Manual reordering
 * writes new order numbers in a transaction. Selection helpers keep the shared
 * BookshelfEditSession in step with this group's uuids. prepareClose removes the group listeners.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.Context
import android.util.Log
import io.realm.ObjectChangeSet
import io.realm.RealmObject
import io.realm.kotlin.addChangeListener
import java.util.Collections
import dalvotia.app.BookshelfSortOrder
import dalvotia.app.booksByOrderDesc
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.NameError
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.sync.markUpdated

class BookshelfViewModel (
    private val groupUuid : String,
    val context: Context,
    val changeListener : (String, List<BookshelfItem>, ObjectChangeSet?) -> Unit
) : BookShelfData(context)
{
    private var bookUuids: List<String> = emptyList()
    var group: BookGroup? = null
        private set

    init
    {
        // Nothing is loaded or observed when realm is null, so group and books stay null.
        realm?.let { realm ->
            val query = realm.where(BookGroup::class.java)
            val res = query.equalTo("uuid", groupUuid)
            group = res.findFirst()

            books = group?.booksByOrderDesc()?.findAllAsync()

            books?.addChangeListener { coll, change ->
                val deletedUuids = collectChangedUuids(coll, change)
                removeDeleted(deletedUuids)
            }

            group?.addChangeListener { changedGroup, exception ->
                if(exception != null && exception.isDeleted)
                {
                    // On deletion the books are dropped and the listener receives an empty title
                    // and list, along with the change set that reports the deletion.
                    books = null
                    changeListener("", emptyList<BookshelfItem>(), exception)
                }
                else
                {
                    onBooksChanged()
                    // onBooksChanged has already notified the listener, so each non-deleting group
                    // change produces two listener calls.
                    val items = books?.sortedWith(BookshelfSorters.comparatorFor(sortMode))?.map{ it.toBookItem() } ?: emptyList<BookshelfItem>()
                    changeListener(groupTitle, items, exception)
                }
            }

            onBooksChanged()
        }
    }

    private val groupTitle : String
        get() = group?.getDisplayName(context) ?: ""

    override fun isSelectable(): Boolean
        {
            // A group with no books is never selectable; otherwise every one of its books must be
            // in the shared selection.
            if(bookUuids.isEmpty())
                return false
            for (uuid in bookUuids)
            {
                if (!BookshelfEditSession.getSelectedUuids().contains(uuid))
                    return false
            }
            return true
        }

    override fun moveItem(from: Int, to: Int)
    {
        // Moving is allowed only in manual order, and both indices must lie within the current
        // item count.
        if (sortMode != BookshelfSortOrder.ORDER_NUMBER) return

        if (from < 0 || from >= getItemCount() || to < 0 || to >= getItemCount()) return

        Log.i("DatabaseProvider", "move " + from + " to " + to)
        val items : MutableList<Book> = books?.toMutableList() ?: mutableListOf()

        // Shift the moved book one slot at a time towards its target position
        if (from < to)
        {
            // For example, moving from 1 to 3 in [A,B,C,D] swaps (1,2) and then (2,3), giving
            // [A,C,D,B].
            var i = from
            while (i < to)
            {
                Collections.swap(items, i, i + 1)
                i++
            }
        }
        else
        {
            var i = from
            while (i > to)
            {
                Collections.swap(items, i, i - 1)
                i--
            }
        }

        realm?.executeTransaction { realm ->
            val size = items.size
            items.forEachIndexed { index, book ->
                Log.d("DatabaseProvider","book ${book.peekTitle()} order from ${book.sortOrder} to $index")
                // Numbers run from size down to 1, so for four books the first gets 4 and the last
                // gets 1, matching the descending order query.
                book.assignOrderNumber(size - index)
                book.markUpdated()
            }
        }
    }

    override fun onBooksChanged()
    {

        // Non-Book objects are dropped when the view items are built below.
        val sorted = mutableListOf<RealmObject>()
        books?.let { books ->
            sorted.addAll( books)
            // The uuids are cached in query order for the selection helpers.
            bookUuids = books.map { it.uuid }
        }


        val desiredOrder = sortMode
        sorted.sortWith(BookshelfSorters.comparatorFor(desiredOrder))

        val viewItems = ArrayList<BookshelfItem>()
        sorted.map { f ->
            (f as? Book)?.let { viewItems.add(it.toBookItem()) }
        }

        changeListener(groupTitle, viewItems, null)
    }

    fun pruneSelection()
    {
        // Removes only this group's books from the shared selection and leaves the other uuids
        // untouched.
        BookshelfEditSession.getSelectedUuids().removeAll { uuid -> bookUuids.contains(uuid) }
    }

    fun moveBookToCurrentGroup(bookUuid: String)
    {
        // Does nothing if the group is missing, or if no book matches the uuid.
        val target = group ?: return
        realm?.executeTransaction { realm ->
            val book = realm.where(Book::class.java).equalTo("uuid", bookUuid)?.findFirst()
            if (book != null) {
                BookRepository.addBookToGroup(realm, book, target, true)
            }
        }
    }

    fun createBook(group: BookGroup, title: String): NameError? {
        // Stays null when realm is null or when renameGroup reports no error.
        var result: NameError? = null
        realm?.let { realm ->
            realm.executeTransaction { realm ->
                result = BookRepository.renameGroup(realm, group, title)
            }
        }

        return result
    }

    fun restoreSelection()
    {
        BookshelfEditSession.selectList(bookUuids)
    }

    /**
     * Stored in AppSettings, so every shelf shares the mode; each assignment refreshes this view.
     */
    var sortMode : BookshelfSortOrder
        get() {
            return AppSettings.bookShelfSortType
        }
        set(value)
        {
            AppSettings.bookShelfSortType = value
            onBooksChanged()
        }

    fun saveCurrentGroupSettings() {
        // Does nothing if the group was not found.
        val existing = group ?: return

        realm ?.let { realm ->
            realm.executeTransaction { realm ->
                BookRepository.clearGroup(realm, existing, AppSettings.createBookButtonLocation)
            }
        }
    }

    override fun prepareClose()
    {
        // The superclass cleanup runs first, then the group's listeners are removed.
        super.prepareClose()
        group?.removeAllChangeListeners()
    }
}
