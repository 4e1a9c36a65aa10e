/*
 * Builds the home bookshelf from Realm by merging books that are in no group with book groups,
 * sorting them by the saved sort mode, mapping them to display items and pushing them to the
 * Listener. Change listeners on the Realm results call scheduleRefresh, which rebuilds the shelf
 * at once, or 300 ms after the last change while a sync runs. Book and note changes only refresh
 * the total text. Drag moves rewrite sortOrder in a transaction, and the new order comes back
 * through those same listeners. prepareClose must run to stop pending refreshes and detach
 * listeners.
 */
package dalvotia.app

import android.content.Context
import android.os.Handler
import android.util.Log
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults
import java.util.Collections
import sh.tyy.dalvotia.activity.ActivityManager
import sh.tyy.dalvotia.bookshelf.BookShelfData
import sh.tyy.dalvotia.bookshelf.BookShelfMapper
import sh.tyy.dalvotia.bookshelf.BookshelfEditSession
import sh.tyy.dalvotia.bookshelf.BookshelfItem
import sh.tyy.dalvotia.bookshelf.BookshelfSorters
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.dalvotia.sync.SyncStateMonitor
import sh.tyy.dalvotia.sync.filterNotDeleted
import sh.tyy.dalvotia.sync.markUpdated

class HomePresenter(private val context: Context, private val listener: Listener) :
        BookShelfData(context) {
    companion object {
        const val TAG = "HomePresenter"
    }

    /**
     * Kept in the same order as bookshelfItems, so the positions moveItem receives point at the
     * models behind the displayed items.
     */
    private var items : List<RealmModel> = emptyList()
    private var bookshelfItems : List<BookshelfItem> = emptyList()

    /**
     * Holds the uuids of the ungrouped books only, in query order, and is rebuilt on every
     * onBooksChanged; groups add none.
     */
    var uuids : List<String> = emptyList()
        private set

    var groups : RealmResults<BookGroup>? = null
    var ungroupedBooks : RealmResults<Book>? = null
    private var notes : RealmResults<Note>? = null

    var sortMode: BookshelfSortOrder
        get() { return AppSettings.bookShelfSortType }
        set(mode) { AppSettings.bookShelfSortType = mode; onBooksChanged(); }  // Sequence is important, due to onBooksChanged() need to know this new mode.

    // Adjust sortOrder for all entries, descending from the list size.
    private fun persistOrder(copyItems: List<RealmModel>, realm: Realm) {
        // Orders count down from the list size, so with three items the first gets 3, the second 2
        // and the last 1. An entry that is neither Book nor BookGroup keeps its order but still
        // uses up a number.
        val count = copyItems.size
        var order = count
        copyItems.forEachIndexed { index, item ->        // Always reset all sort orders.
            if (item is Book) {
                Log.d("DatabaseProvider", "book ${item.peekTitle()} order from ${item.sortOrder} to ${index}")
                item.assignOrderNumber(order - index)
                item.markUpdated()
            } else if (item is BookGroup) {
                Log.d("DatabaseProvider", "group ${item.title} order from ${item.sortOrder} to ${index}")
                item.assignOrderNumber(order - index)
                item.markUpdated()
            }
        }
    }

    // Persist the order of copyItems to the database.
    private fun persistOrder(copyItems: List<RealmModel>) {
        // When getRealm() gives null nothing runs, so the move is dropped.
        getRealm()?.executeTransaction {
            persistOrder(copyItems, it)
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds the presenter, so delayed refreshes
     * run on that thread.
     */
    private val handler = Handler()
    /**
     * The one refresh that is posted but has not run yet; at most one is kept.
     */
    private var pendingRefresh: Runnable? = null

    /**
     * Notes load asynchronously, so this reads 0 until the first result arrives.
     */
    private val shelfCount get() = notes?.size ?: 0
    val groupCount get() = groups?.size ?: 0
    val totalCountText get() = context.getString(R.string.main_total_list_count, getBookCount().toString(), shelfCount.toString())
    val shelfItems: List<BookshelfItem> get() = bookshelfItems

    init {
        val realm = getRealm()
        if (realm != null) {
            this.groups = filterNotDeleted(realm.where(BookGroup::class.java)).findAll()
            val query = filterNotDeleted(realm.where(Book::class.java))
            this.books = query.findAll()
            // Books in no group; this list, not books, feeds the shelf (grouped books show in their group).
            this.ungroupedBooks = query.isEmpty("books").findAll()
            this.notes = filterNotDeleted(realm.where(Note::class.java)).findAllAsync()

            this.ungroupedBooks?.addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<Book>> { results, changeSet -> onBooksChanged(results, changeSet) })
            // The full book list only drives the total text, because grouped books never appear on
            // the shelf directly.
            this.books?.addChangeListener(RealmChangeListener<RealmResults<Book>> { results -> notifyGroupChanged(results) })
            this.groups?.addChangeListener(RealmChangeListener<RealmResults<BookGroup>> { results -> onGroupsChanged(results) })
            this.notes?.addChangeListener(RealmChangeListener<RealmResults<Note>> { results -> onShelfChanged(results) })

            // Builds the first shelf synchronously, so the listener already gets a list during
            // construction and uuids is filled before lastUuids copies it.
            this.onBooksChanged()
            // ungroupedBooks loads at once and sends no first change, so the uuids that first shelf
            // collected are the ones its deletions refer to.
            lastUuids = uuids
        }
    }

    private fun notifyGroupChanged(books: RealmResults<Book>) {
        this.listener.onTotalChanged(this.totalCountText)
    }

    private fun onGroupsChanged(@Suppress("UNUSED_PARAMETER") groups: RealmResults<BookGroup>) {
        scheduleRefresh()
    }

    private fun onShelfChanged(@Suppress("UNUSED_PARAMETER") results: RealmResults<Note>) {
        this.listener.onTotalChanged(this.totalCountText)
    }

    private fun onBooksChanged(collection: RealmResults<Book>, changeSet: OrderedCollectionChangeSet) {
        // Runs before the rebuild, while uuids still describes the shelf as it was before this
        // change.
        removeDeleted(collectChangedUuids(collection, changeSet))
        scheduleRefresh()
    }

    /**
     * Only Book and BookGroup entries become display items, and the listener gets the same list
     * that shelfItems returns afterwards.
     */
    private fun updateBookshelf(value: List<RealmModel>) {
        this.items = value
        val list = ArrayList<BookshelfItem>()
        value.forEach {
            if (it is Book) {
                list.add(BookShelfMapper.toBookItem(it))
            } else if (it is BookGroup) {
                list.add(BookShelfMapper.toGroupItem(it, this.context))
            }
        }
        this.bookshelfItems = list
        listener.onBookshelfChanged(list)
    }

    private fun cancelPendingRefresh() {
        val runnable = pendingRefresh ?: return
        handler.removeCallbacks(runnable)
        pendingRefresh = null
    }

    /**
     * While syncing, each call cancels the pending runnable, so changes arriving 100 ms apart keep
     * pushing the refresh back and only one runs, 300 ms after the last change. Outside a sync the
     * shelf is rebuilt immediately.
     */
    private fun scheduleRefresh() {
        // While syncing, coalesce rapid Realm changes into one delayed refresh.
        if (!SyncStateMonitor.instance.syncing) {
            onBooksChanged()
            return
        }

        cancelPendingRefresh()
        val runnable = Runnable { refreshNow() }
        pendingRefresh = runnable
        handler.postDelayed(runnable, 300L)
    }

    /**
     * Exceptions from the rebuild are printed and kept from escaping the handler callback.
     */
    private fun refreshNow() {
        try {
            onBooksChanged()
            cancelPendingRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds one slot for the new-user guide while it shows.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + this.groupCount + (if (GuideStorage.shouldShowNewUserGuide()) 1 else 0)
    }

    // Select every book of this shelf.
    fun saveSyncState() {
        // The two flags set here are the same gates that isSelectable checks, under the same
        // conditions.
        BookshelfEditSession.selectList(uuids)
        if (GuideStorage.shouldShowNewUserGuide()) {
            BookshelfEditSession.isGroupChanged = true
        }
        if (ActivityManager.instance.findActiveBook() != null) {
            BookshelfEditSession.isSortChanged = true
        }
    }

    /**
     * Returns true only when the guide and active-book gates pass and every uuid of this shelf is
     * in the selected set; an empty shelf is never selectable.
     */
    override fun isSelectable(): Boolean {
        if (GuideStorage.shouldShowNewUserGuide()) {
            if (!BookshelfEditSession.isGroupChanged) {
                return false
            }
        }
        if (ActivityManager.instance.findActiveBook() != null) {
            if (!BookshelfEditSession.isSortChanged) {
                return false
            }
        }
        if (uuids.isEmpty()) {
            return false
        }
        uuids.forEach {
            if (!BookshelfEditSession.getSelectedUuids().contains(it)) {
                return false
            }
        }
        return true
    }

    // Deselect every book of this shelf and clear the edit flags.
    fun restoreSyncState() {
        // Only this shelf's uuids are removed, so selections made elsewhere stay.
        val uuids = this.uuids
        BookshelfEditSession.getSelectedUuids().removeAll { uuids.contains(it) }
        BookshelfEditSession.isGroupChanged = false
        BookshelfEditSession.isSortChanged = false
    }

    /**
     * The guide slot is left out, so a shelf showing only the guide still counts as empty.
     */
    override fun isEmpty(): Boolean {
        return super.getItemCount() + this.groupCount < 1
    }

    /**
     * Reordering works only in ORDER_NUMBER mode with both indexes inside items; otherwise the
     * call does nothing.
     */
    override fun moveItem(from: Int, to: Int) {
        if (this.sortMode != BookshelfSortOrder.ORDER_NUMBER) {
            return
        }
        if (from < 0 || from >= this.items.size || to < 0 || to >= this.items.size) {
            return
        }
        Log.i("DatabaseProvider", "move ${from} to ${to}")
        // Adjacent swaps slide one entry. Moving from 0 to 2 on [A, B, C] gives [B, A, C], then
        // [B, C, A]; moving from 2 to 0 gives [A, C, B], then [C, A, B]. When from equals to, no
        // swap runs, but every order is still rewritten.
        var copyItems: MutableList<RealmModel> = this.items.toMutableList()
        if (from < to) {
            (from until to).forEach { i ->
                Collections.swap(copyItems, i, i + 1)
            }
        } else if (to + 1 <= from) {
            (from downTo to + 1).forEach { i ->
                Collections.swap(copyItems, i, i - 1)
            }
        }

        // items itself is not changed here; the new order returns through the change listeners on
        // ungroupedBooks and groups.
        persistOrder(copyItems)
    }

    /**
     * Ungrouped books go in first and groups after, then the sort for the current mode interleaves
     * them; the sort is stable, so entries the comparator ranks equal keep that relative order.
     */
    override fun onBooksChanged() {
        val uuids = ArrayList<String>();
        val items = ArrayList<RealmModel>();
        ungroupedBooks?.let {
            items.addAll(it)
            uuids.addAll( it.map { it.uuid } )
        }
        groups?.let { items.addAll(it) }
        this.uuids = uuids;

        items.sortWith(BookshelfSorters.comparatorFor(this.sortMode))
        this.updateBookshelf(items);
    }

    /**
     * Cancelling first keeps an already posted refresh from running after the close.
     */
    override fun prepareClose() {
        super.prepareClose()
        cancelPendingRefresh()
        this.ungroupedBooks?.removeAllChangeListeners()
        this.groups?.removeAllChangeListeners()
        this.notes?.removeAllChangeListeners()
    }

    interface Listener {
        fun onBookshelfChanged(bookshelfItems: List<BookshelfItem>)
        fun onTotalChanged(text: String)
    }
}
