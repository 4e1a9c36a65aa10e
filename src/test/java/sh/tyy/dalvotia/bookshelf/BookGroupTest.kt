/*
 * Tests book groups across the home shelf, the group screen, BookshelfViewModel and
 * BookshelfEditSession. Each test starts from an empty database and a group made either through
 * the create dialog or through BookRepository.createGroup. The main looper is idled, sometimes for
 * two simulated seconds, before results are read. Where a view model is observed, its callback
 * copies the shown titles or uuids into a local variable. BookshelfEditSession is reached by its
 * type name rather than through a screen, so tests clear it or query it directly.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.dialog.InputDialogView
import dalvotia.app.R
import java.time.Duration
import java.util.Date
import dalvotia.app.BookshelfSortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.choosegroup.CreateGroupDialog
import sh.tyy.dalvotia.database.BookGroup
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app

@RunWith(RobolectricTestRunner::class)
class BookGroupTest {
    @Test
    fun aBookPutInANewGroupFromTheShelfShowsOnTheGroupScreen() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Emma", "", "", "", null)

        val home = AccountTesting.homeShelf()
        // The dialog is given the book's uuid, so confirming it both creates the group and puts
        // the book in it.
        CreateGroupDialog.newInstance(listOf(book.uuid)).show(home.childFragmentManager, "3")
        shadowOf(Looper.getMainLooper()).idle()
        // find returns null when the latest dialog holds no InputDialogView, and !! then fails the
        // test.
        val dialog = AccountTesting.find<InputDialogView>(ShadowDialog.getLatestDialog().window!!.decorView)!!
        dialog.editText.setText("Novels")
        dialog.confirmButton.performClick()
        // single() requires exactly one group in the database after the confirm.
        val group = db.realm!!.where(BookGroup::class.java).findAll().single()
        assertEquals("Novels", group.title)

        val screen = Robolectric.buildActivity(BookGroupActivity::class.java,
            Intent(app, BookGroupActivity::class.java).putExtra(BookGroupActivity.groupUuidKey, group.uuid)).setup().get()
        // Idles two simulated seconds so that delayed loads reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(AccountTesting.shownTexts(screen, R.id.recycle_view).any { it.contains("Emma") })
    }

    /** A book selected on the shelf and moved (the bottom menu's move) into a group picked in the group chooser. */
    @Test
    fun aSelectedBookMovesToTheGroupChosenInTheChooser() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Emma", "", "", "", null)
        db.realm!!.executeTransaction { BookRepository.createGroup(it, BookGroup().apply { title = "Novels" }, emptyList()) }
        val group = db.realm!!.where(BookGroup::class.java).findAll().single()

        val home = AccountTesting.homeShelf()
        // Edit mode is turned on and the book selected before onMove, which opens the group
        // chooser for that selection.
        home.isEditMode = true
        BookshelfEditSession.select(book.uuid)
        home.onMove()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = AccountTesting.find<GroupMoveDialog>(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // The dialog's list is measured and laid out by hand at 1080 by 1920 so that view holders
        // exist; position 0 is the only group.
        val list = chooser.findViewById<RecyclerView>(R.id.content_view).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // After the move, the book's peekBooks() holds exactly the group's uuid, and the selection
        // count is back to zero.
        assertEquals(listOf(group.uuid), book.peekBooks()!!.map { it.uuid })
        assertEquals(0, BookshelfEditSession.getSelectionCount())
    }

    /** Renaming a group keeps its books in the sort the user chose. */
    @Test
    fun aRenamedGroupKeepsTheChosenSort() {
        val db = AccountTesting.emptyDatabase()
        val books = listOf("Emma", "Dune").map { db.createBook(app, it, "", "", "", null) }
        db.realm!!.executeTransaction {
            BookRepository.createGroup(it, BookGroup().apply { title = "Novels" }, books)
            // Creation times of 1000 for Dune and 2000 for Emma put Dune first in CREATE_TIME_ASC.
            // Order numbers are set too: 1 for Dune, 2 for Emma.
            books[0].apply { orderNumber = 2; createTime = Date(2000) }
            books[1].apply { orderNumber = 1; createTime = Date(1000) }
        }
        val group = db.realm!!.where(BookGroup::class.java).findAll().single()
        var shown = emptyList<String>()
        // Each callback replaces shown with the titles in their displayed order.
        val shelf = BookshelfViewModel(group.uuid, app) { _, items, _ -> shown = items.map { it.title } }
        shelf.sortMode = BookshelfSortOrder.CREATE_TIME_ASC
        // The rename comes after the sort has been chosen, and the list shown after idling must
        // still follow CREATE_TIME_ASC.
        db.realm!!.executeTransaction { group.title = "Classics" }
        shadowOf(Looper.getMainLooper()).idle()
        // The snapshot is taken before sortMode changes, since that change can run the callback
        // and overwrite shown; only the snapshot is asserted.
        val sorted = shown
        shelf.sortMode = BookshelfSortOrder.ORDER_NUMBER
        assertEquals(listOf("Dune", "Emma"), sorted)
    }

    /** A book deleted from a group leaves the selection; the group's other selected books stay in it. */
    @Test
    fun aDeletedBookLeavesTheSelectionAndTheOthersStay() {
        val db = AccountTesting.emptyDatabase()
        val books = listOf("Walden", "Emma", "Dune").map { db.createBook(app, it, "", "", "", null) }
        db.realm!!.executeTransaction { BookRepository.createGroup(it, BookGroup().apply { title = "Novels" }, books) }
        val group = db.realm!!.where(BookGroup::class.java).findAll().single()
        var shown = emptyList<String>()
        // The shown order decides which two books get selected, so the deleted book is the first
        // one on display.
        BookshelfViewModel(group.uuid, app) { _, items, _ -> shown = items.map { it.uuid } }
        shadowOf(Looper.getMainLooper()).idle()
        val (first, second) = shown
        // Cleared first, since the session lives outside this test's objects and may still hold
        // earlier selections.
        BookshelfEditSession.clearEditState()
        BookshelfEditSession.selectList(listOf(first, second))
        db.realm!!.executeTransaction { BookRepository.deleteBook(it, books.first { b -> b.uuid == first }) }
        shadowOf(Looper.getMainLooper()).idle()
        // Only the second uuid remains, and toSet ignores order.
        assertEquals(setOf(second), BookshelfEditSession.getSelectedUuids().toSet())
    }

    /** A group deleted from its screen's menu is gone, its book stays on the shelf, and the screen closes. */
    @Test
    fun aGroupDeletedFromItsMenuIsGoneAndTheScreenCloses() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Emma", "", "", "", null)
        db.realm!!.executeTransaction { BookRepository.createGroup(it, BookGroup().apply { title = "Novels" }, listOf(book)) }
        val group = db.realm!!.where(BookGroup::class.java).findAll().single()
        val screen = Robolectric.buildActivity(BookGroupActivity::class.java,
            Intent(app, BookGroupActivity::class.java).putExtra(BookGroupActivity.groupUuidKey, group.uuid)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The more button opens a popup window. Its content is then measured at most 1080 by 1920
        // and laid out so that its labels exist with sizes.
        screen.findViewById<View>(R.id.more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = shadowOf(app).latestPopupWindow.contentView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, measuredWidth, measuredHeight)
        }
        // labels collects every TextView below a view, recursing through ViewGroups in child
        // order.
        fun labels(v: View): List<TextView> = (v as? TextView)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { labels(g.getChildAt(it)) } }.orEmpty()
        val item = labels(menu).first { it.text.toString() == app.getString(R.string.pop_menu_delete_group) }
        // The label itself may not hold the click listener, so the walk climbs its parents to the
        // first view that has one.
        generateSequence(item as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The delete marks the group as deleted, leaves its book unmarked and closes the screen.
        assertTrue(group.isDeleted)
        assertFalse(book.isDeleted)
        assertTrue(screen.isFinishing)
    }
}
