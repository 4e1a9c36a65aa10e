package sh.tyy.dalvotia.bookshelf

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.dialog.InputDialogView
import dalvotia.app.R
import java.time.Duration
import org.junit.Assert.assertEquals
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
        CreateGroupDialog.newInstance(listOf(book.uuid)).show(home.childFragmentManager, "3")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = AccountTesting.find<InputDialogView>(ShadowDialog.getLatestDialog().window!!.decorView)!!
        dialog.editText.setText("Novels")
        dialog.confirmButton.performClick()
        val group = db.realm!!.where(BookGroup::class.java).findAll().single()
        assertEquals("Novels", group.title)

        val screen = Robolectric.buildActivity(BookGroupActivity::class.java,
            Intent(app, BookGroupActivity::class.java).putExtra(BookGroupActivity.groupUuidKey, group.uuid)).setup().get()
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
        home.isEditMode = true
        BookshelfEditSession.select(book.uuid)
        home.onMove()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = AccountTesting.find<GroupMoveDialog>(ShadowDialog.getLatestDialog().window!!.decorView)!!
        val list = chooser.findViewById<RecyclerView>(R.id.content_view).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        assertEquals(listOf(group.uuid), book.peekBooks()!!.map { it.uuid })
        assertEquals(0, BookshelfEditSession.getSelectionCount())
    }
}
