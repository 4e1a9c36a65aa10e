/*
 * Tests the home shelf and the book search as a user reaches them: creating a book by hand,
 * finding one by ISBN, reporting a missing title, the totals footer, dragging in select mode and
 * selection after a delete. AccountTesting provides the empty database, a test back end that holds
 * or learns books, the home shelf fragment, and helpers that read shown texts or wait for results.
 * Before the shelf is read, the main looper is idled two simulated seconds so delayed loads have
 * reached the list.
 */
package sh.tyy.dalvotia.bookshelf

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talribex.uikit.SearchView
import dalvotia.app.R
import dalvotia.app.SearchBookActivity
import dalvotia.app.toBookDates
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.editor.BookEditorTextCellView
import sh.tyy.dalvotia.editor.CreateBookActivity
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.editor.ReportEditText
import sh.tyy.dalvotia.editor.ReportNewBookActivity
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.dalvotia.tab.HomeStatisticsFooter
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import standin.server.holdBook

@RunWith(RobolectricTestRunner::class)
class BookShelfTest {
    @Test
    fun aBookCreatedByHandShowsOnTheHomeShelf() {
        AccountTesting.emptyDatabase()

        val editor = Robolectric.buildActivity(CreateBookActivity::class.java).setup().get()
        editor.findViewById<BookEditorTextCellView>(R.id.title_cell).value = "Walden"
        editor.findViewById<View>(R.id.cover_container).performClick()
        // Clicking the cover area leaves a result intent whose bookUUID extra names the stored
        // book, which is looked up in the default Realm.
        val uuid = shadowOf(editor).resultIntent.getStringExtra("bookUUID")
        assertEquals("Walden", DatabaseProvider.getDefaultRealm().where(Book::class.java).equalTo("uuid", uuid).findFirst()?.title)

        val home = AccountTesting.homeShelf()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(AccountTesting.shownTexts(home.requireActivity(), R.id.recycler_view).any { it.contains("Walden") })
    }

    /** The shelf's add button opens the search; an ISBN (as the scanner fills it in) finds the book, a status adds it. */
    @Test
    fun aBookFoundByItsIsbnIsAddedToTheShelf() {
        // The back end holds Walden under this ISBN before any search runs.
        AccountTesting.backend().holdBook("Walden", "Thoreau", "9780486284958")
        val db = AccountTesting.emptyDatabase()
        val home = AccountTesting.homeShelf()
        home.onAddBookClick()
        // The search screen is built from the intent the add button started.
        val search = Robolectric.buildActivity(SearchBookActivity::class.java,
            shadowOf(home.requireActivity()).nextStartedActivity).setup().get()

        search.findViewById<SearchView>(R.id.searchView).setText("9780486284958")
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        // waitFor retries until the adapter has at least one item, since results arrive from the
        // back end.
        AccountTesting.waitFor { list.adapter!!.itemCount.takeIf { it > 0 } }
        assertTrue(AccountTesting.shownTexts(search, R.id.recycler_view).contains("Walden"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a result opens a popup of reading statuses, and reading_btn adds the book as
        // being read.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.reading_btn).performClick()

        assertTrue(search.isFinishing)
        val book = db.realm!!.where(Book::class.java).findAll().single()
        // The search finishes, its result carries the new book's uuid, and the book's latest
        // status is READING.
        assertEquals(shadowOf(search).resultIntent.getStringExtra("bookUUID"), book.uuid)
        assertEquals(ReadingStatus.READING, book.toBookDates().latestStatusDate?.first)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(AccountTesting.shownTexts(home.requireActivity(), R.id.recycler_view).any { it.contains("Walden") })
    }

    /** A title the search doesn't find is reported from its empty result; the back end then finds it. */
    @Test
    fun aMissingBookReportedFromTheSearchIsFoundAfterwards() {
        AccountTesting.backend()
        val search = Robolectric.buildActivity(SearchBookActivity::class.java,
            SearchBookActivity.IntentBuilder(app).build()).setup().get()
        val query = search.findViewById<SearchView>(R.id.searchView)
        query.setText("Walden Two")
        // Waits until the empty view is visible, and only then taps the report button on it.
        AccountTesting.waitFor { search.findViewById<View>(R.id.view_empty).takeIf { it.visibility == View.VISIBLE } }
        search.findViewById<View>(R.id.search_report_empty_book).performClick()

        val report = Robolectric.buildActivity(ReportNewBookActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        // The report screen starts with the query text as the book name.
        assertEquals("Walden Two", report.findViewById<ReportEditText>(R.id.book_name).text.toString())
        report.findViewById<ReportEditText>(R.id.author).setText("Skinner")
        report.findViewById<View>(R.id.confirm).performClick()
        // waitFor retries until the latest dialog is a showing AlertDialog, and its positive
        // button ends the report.
        val done = AccountTesting.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(report.isFinishing)

        // The same search screen is queried again, this time by author. It must now list Walden
        // Two, which the back end holds after the report.
        query.setText("Skinner")
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        AccountTesting.waitFor { list.adapter!!.itemCount.takeIf { it > 0 } }
        assertTrue(AccountTesting.shownTexts(search, R.id.recycler_view).contains("Walden Two"))
    }

    /** The shelf's totals count every book, those in a group too. */
    @Test
    fun theShelfTotalsCountTheBooksInAGroup() {
        val db = AccountTesting.emptyDatabase()
        val books = listOf("Walden", "Emma", "Dune").map { db.createBook(app, it, "", "", "", null) }
        // Only the first book goes into Novels, yet the footer must count all three books.
        db.realm!!.executeTransaction { BookRepository.createGroup(it, BookGroup().apply { title = "Novels" }, books.take(1)) }

        val home = AccountTesting.homeShelf()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(app.getString(R.string.main_total_list_count, "3", "0"),
            home.requireView().findViewById<HomeStatisticsFooter>(R.id.statistics_footer_view).text)
    }

    /** Pulled up past its end, the shelf shows the totals footer. */
    @Test
    fun pullingTheShelfUpShowsItsTotals() {
        AccountTesting.emptyDatabase().createBook(app, "Walden", "", "", "", null)
        val home = AccountTesting.homeShelf()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val refresh = home.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val down = SystemClock.uptimeMillis()
        // Every event shares the same down time, which forms one gesture at x = 100.
        fun touch(action: Int, y: Float) =
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 400f)
        // Twenty moves of 30 px take the finger from y = 400 to y = -200, 600 px upward in all.
        for (step in 1..20) touch(MotionEvent.ACTION_MOVE, 400f - step * 30f)
        val totals = home.requireView().findViewById<HomeStatisticsFooter>(R.id.statistics_footer_view).getChildAt(0)
        // The footer's first child must have some visible area on screen.
        assertTrue(totals.getGlobalVisibleRect(Rect()))
    }

    /** In select mode (the shelf sorted by hand, as it starts) a book dragged onto another's place keeps it. */
    @Test
    fun aBookDraggedInSelectModeKeepsItsPlace() {
        val db = AccountTesting.emptyDatabase()
        val titles = listOf("Walden", "Emma", "Dune").onEach { db.createBook(app, it, "", "", "", null) }

        val home = AccountTesting.homeShelf()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        home.isEditMode = true
        val list = home.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Only children showing one of the three titles are taken, which skips any other rows in
        // the list.
        val cells = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { AccountTesting.texts(it).any { t -> t in titles } }
        val before = cells.map { AccountTesting.texts(it).first { t -> t in titles } }
        // The first book cell is dragged to the layout position of the last one.
        AccountTesting.drag(list, list.getChildLayoutPosition(cells.first()), list.getChildLayoutPosition(cells.last()))

        // A fresh home shelf must show the new order once it has loaded.
        val again = AccountTesting.homeShelf()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val after = AccountTesting.shownTexts(again.requireActivity(), R.id.recycler_view).filter { it in titles }
        // With titles shown as [a, b, c], dragging a to the end must give [b, c, a].
        assertEquals(before.drop(1) + before.first(), after)
    }

    /** With the new-user guide row counted, a move onto the place past the last book is ignored. */
    @Test
    fun aMoveOntoTheGuideRowIsIgnored() {
        val db = AccountTesting.emptyDatabase()
        listOf("Walden", "Emma").forEach { db.createBook(app, it, "", "", "", null) }
        val home = AccountTesting.homeShelf()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The guide is switched on after the shelf has loaded, and getItemCount() then counts its
        // row.
        GuideStorage.setShowNewUserGuide(true)
        val shelf = home.presenter!!
        val before = shelf.shelfItems.map { it.title }
        // With two books, getItemCount() - 1 is position 2, the guide row past the last book.
        // Moving item 0 there must leave shelfItems unchanged.
        shelf.moveItem(0, shelf.getItemCount() - 1)
        assertEquals(before, shelf.shelfItems.map { it.title })
    }

    /** A book deleted from the home shelf leaves the selection; the other selected book stays in it. */
    @Test
    fun aBookDeletedFromTheShelfLeavesTheSelection() {
        val db = AccountTesting.emptyDatabase()
        val books = listOf("Walden", "Emma").map { db.createBook(app, it, "", "", "", null) }
        val kept = books[1].uuid

        AccountTesting.homeShelf()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The edit session is cleared before both books are selected, so earlier selections do not
        // count.
        BookshelfEditSession.clearEditState()
        BookshelfEditSession.selectList(books.map { it.uuid })
        db.realm!!.executeTransaction { BookRepository.deleteBook(it, books[0]) }
        shadowOf(Looper.getMainLooper()).idle()
        // After Walden is deleted, only Emma's uuid remains selected.
        assertEquals(setOf(kept), BookshelfEditSession.getSelectedUuids().toSet())
    }
}
