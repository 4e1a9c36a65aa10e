package sh.tyy.dalvotia.bookshelf

import android.content.Context
import androidx.annotation.CallSuper
import io.realm.OrderedCollectionChangeSet
import io.realm.RealmResults
import sh.tyy.dalvotia.activity.ActivityManager
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.dalvotia.sync.filterNotDeleted

abstract class BookShelfData(context: Context) : DatabaseProvider(context) {
    /**
     * Every book currently shown on the shelf.
     */
    open var books: RealmResults<Book>? = null

    /**
     * Uuids of the collection as of the last change callback, in order.
     */
    protected var lastUuids: List<String> = emptyList()

    /**
     * Move an item from one position to another.
     * @param fromPosition Original position
     * @param toPosition New position
     */
    abstract fun moveItem(fromPosition: Int, toPosition: Int)

    /**
     * Called when books data changes. Subclasses should refresh their derived data.
     */
    abstract fun onBooksChanged()

    /**
     * Check if items should be selectable
     */
    abstract fun isSelectable(): Boolean

    /**
     * Get the number of books in the shelf.
     * @return Book count
     */
    fun getBookCount(): Int {
        // A null books collection, before loading or after prepareClose, counts as 0, and isEmpty
        // reports true.
        return this.books?.size ?: 0
    }

    /**
     * Get total display item count
     * @return Number of displayable items
     */
    open fun getItemCount(): Int {
        // The base counts only books. Subclasses may override this to count other display items.
        return getBookCount()
    }

    /**
     * Check whether the bookshelf is empty.
     * @return true if empty
     */
    open fun isEmpty(): Boolean {
        return this.books?.isEmpty() ?: true
    }


    /**
     * Release provider resources before closing the realm.
     */
    @CallSuper override fun prepareClose() {
        this.books?.removeAllChangeListeners()
        // Clearing the reference makes later getBook and count calls see no data instead of a
        // released collection.
        this.books = null
    }

    /**
     * Return the book at the provided index.
     * @param index Position of the book inside the collection
     * @return Book object or null
     */
    fun getBook(index: Int): Book? {
        return this.books?.getOrNull(index)
    }

    /**
     * Fetch the books that have the given uuids.
     * @param uuids list of identifiers
     * @return matched books (not deleted)
     */
    fun findBooksByUuids(uuids: List<String>): List<Book> {
        var result: List<Book> = emptyList()
        // Without a realm the transaction never runs and an empty list is returned.
        realm?.executeTransaction { realm ->
            result = realm.where(Book::class.java)
                .filterNotDeleted()
                .and()
                .`in`("uuid", uuids.toTypedArray())
                .findAll()
                .toList()
        }
        return result
    }

    /**
     * Delete all books that are currently selected.
     * @return true when data changed
     */
    fun deleteSelected(): Boolean {
        var needNotify = false
        // A group or sort change counts as a change even when nothing gets deleted, so callers
        // still refresh.
        if (BookshelfEditSession.isGroupChanged) {
            GuideStorage.setShowNewUserGuide(false)
            needNotify = true
        }

        if (BookshelfEditSession.isSortChanged) {
            val activeBook = ActivityManager.instance.findActiveBook()
            if (activeBook != null) {
                ActivityManager.instance.ignoreActivity(activeBook.identifier)
            }
            needNotify = true
        }

        val targets = findBooksByUuids(BookshelfEditSession.getSelectedUuids().toList())
        // With nothing to delete, the session is still cleared and the result reflects only the
        // flags above.
        if (targets.isEmpty()) {
            BookshelfEditSession.clearEditState()
            return needNotify
        }
        // All deletions run in one transaction, so they commit together.
        realm?.executeTransaction { r ->
            for (book in targets) {
                BookRepository.deleteBook(r, book)
            }
        }

        BookshelfEditSession.clearEditState()
        needNotify = true

        return needNotify
    }

    /**
     * Remove deleted books from the current selection set.
     * @param deletionUUIDs uuid snapshot of deleted books
     */
    protected fun removeDeleted(deletionUUIDs: Set<String>) {
        BookshelfEditSession.getSelectedUuids().removeAll { deletionUUIDs.contains(it) }
    }

    /**
     * Calculate the set of uuid changed by a result set callback.
     * @param collections collections used to reconstruct items
     * @param change change snapshot delivered by Realm
     * @return set of changed uuids
     */
    protected fun collectChangedUuids(collections: RealmResults<Book>, change: OrderedCollectionChangeSet): Set<String> {
        // Deletion indices refer to the collection before this change, so keep its uuids.
        val previous = lastUuids
        lastUuids = collections.map { it.uuid }
        // Only UPDATE sets are inspected. Initial and error states yield an empty set.
        if (change.state != OrderedCollectionChangeSet.State.UPDATE) {
            return emptySet()
        }

        // The set keeps first-seen order and holds a uuid only once, even when it appears in both
        // changes and deletions.
        val result = LinkedHashSet<String>()

        // A changed row counts only when its isDeleted flag is now set.
        change.changes.forEach { index ->
            val book = collections.getOrNull(index)
            if (book != null && book.isDeleted) {
                result.add(book.uuid)
            }
        }

        change.deletions.forEach { index ->
            val uuid = previous.getOrNull(index)
            // Indices past the end of the previous snapshot are skipped by getOrNull.
            if (uuid != null) {
                result.add(uuid)
            }
        }

        return result
    }
}
