/*
 * Tests the book detail screen against a fresh empty database that @Before fills with the book
 * Walden and one note. detail() opens the screen by the book's uuid and idles the main looper. The
 * tests drive the header's buttons, the clipboard offer and the export popup, then check what the
 * screen shows, what the database holds or which intents it starts. The export tests follow the
 * chooser or confirm intent to the file it names.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.talribex.uikit.SearchView
import dalvotia.app.AppBootstrap
import dalvotia.app.R
import dalvotia.app.toBookDates
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.alertdialog.VipRequiredAlertDialog
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.CatalogRepository
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.database.NoteSearch
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.exporter.EvernoteConfirmActivity
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.UserCenterManager

@RunWith(RobolectricTestRunner::class)
class BookDetailTest {
    private lateinit var db: EmptyOverride
    private lateinit var book: Book

    @Before
    fun aBookWithANote() {
        db = AccountTesting.emptyDatabase()
        book = db.createBook(app, "Walden", "Thoreau", "", "", null)
        // The note is placed under the book inside the transaction, and its text is what the later
        // tests search for.
        db.realm!!.executeTransaction { r ->
            NoteMover.moveNote(r, Note().apply { content = "Simplify, simplify." }, book, null)
        }
    }

    /** The book's screen as the shelf opens it. */
    private fun detail() = Robolectric.buildActivity(BookDetailActivity::class.java,
        Intent(app, BookDetailActivity::class.java).putExtra(BookDetailActivity.EXTRA_BOOK_UUID, book.uuid)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun theBookDetailListsTheBooksNotes() {
        // shownTexts gathers the texts visible under notes_page, and a partial match is enough.
        assertTrue(AccountTesting.shownTexts(detail(), R.id.notes_page).any { it.contains("Simplify, simplify.") })
    }

    @Test
    fun theCatalogTabListsTheBooksCatalogs() {
        // The catalog is created before detail() so that the screen finds it when it loads.
        db.realm!!.executeTransaction { CatalogRepository.createCatalog(app, "Economy", book, true, it) }
        val detail = detail()
        detail.findViewById<View>(R.id.header_view).findViewById<View>(R.id.catalog_button).performClick()
        assertTrue(AccountTesting.shownTexts(detail, R.id.catalog_recycler_view).contains("Economy"))
    }

    @Test
    fun theSearchButtonFindsTheBooksNotes() {
        val detail = detail()
        detail.findViewById<View>(R.id.header_view).findViewById<View>(R.id.search_button).performClick()
        // The search screen is built from the intent the detail screen started, so it gets
        // whatever extras the detail passes.
        val search = Robolectric.buildActivity(BookDetailSearchActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        search.findViewById<SearchView>(R.id.search_view).setText("simplify")
        // Idling lets the search results be posted into the list before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AccountTesting.shownTexts(search, R.id.recycler_view).any { it.contains("Simplify, simplify.") })
    }

    /** By day, as at night, the header's texts and chart labels are light on its dark cover gradient. */
    @Test
    fun theHeadersTextsReadOnItsDarkGradient() {
        val header = detail().findViewById<View>(R.id.header_view)
        // The gradient's last colour is the background every text below is measured against.
        val gradientEnd = (header.background as GradientDrawable).colors!!.last()
        val weekdays = header.findViewById<ViewGroup>(R.id.weekday_container)
        // Collects the title, the author, the status title, the want button, the empty view, the
        // catalog button's label and every weekday label.
        val texts = listOf(R.id.text_book_title, R.id.text_author, R.id.status_title_text, R.id.want_btn, R.id.empty_view).map { header.findViewById<TextView>(it) } +
            header.findViewById<View>(R.id.catalog_button).findViewById<TextView>(R.id.text_view) + (0 until weekdays.childCount).map { weekdays.getChildAt(it) as TextView }
        // Each text must reach a contrast ratio of at least 4.5 with that colour. The text itself
        // is the failure message, so a failure names the text that failed.
        texts.forEach { assertTrue(it.text.toString(), ColorUtils.calculateContrast(it.currentTextColor, gradientEnd) >= 4.5) }
    }

    @Test
    fun theHeadersReadingButtonMarksTheBookRead() {
        detail().findViewById<View>(R.id.header_view).findViewById<View>(R.id.read_btn).performClick()
        // toBookDates gives the latest status and its date as a pair, and the status must be READ.
        assertEquals(ReadingStatus.READ, book.toBookDates().latestStatusDate?.first)
    }

    /** Text copied in another app is offered on the book's screen; a tap makes it a note of the book. */
    @Test
    fun copiedTextBecomesANoteOfTheBook() {
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(null, "The mass of men lead lives of quiet desperation."))
        // Runs after the clip is set and before detail() builds the screen, so the clip is already
        // present when the services start.
        AppBootstrap.startServices(app)
        val detail = detail()
        // content_view comes from the usercenter module's R, so it is named in full.
        detail.findViewById<View>(R.id.clipboard_view).findViewById<View>(sh.tyy.dalvotia.usercenter.R.id.content_view).performClick()
        // An empty query returns all of the book's notes. Sorting makes the check independent of
        // order, and "S" before "T" puts the old note first.
        assertEquals(listOf("Simplify, simplify.", "The mass of men lead lives of quiet desperation."),
            NoteSearch.searchNotes(db.realm!!, book.uuid, "").findAll().map { it.content }.sorted())
    }

    /**
     * Opens the export popup from the options menu and clicks one of its entries by id.
     */
    private fun export(detail: BookDetailActivity, button: Int) {
        shadowOf(detail).clickMenuItem(R.id.menu_export)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(button).performClick()
    }

    /**
     * The export menu's TXT and Markdown are for VIPs: an unpaid user gets the VIP dialog and no file;
     * a VIP gets each file, with the book's notes, handed to the share sheet. (The PDF entry needs
     * Android's PDF backend, which this JVM lacks.)
     */
    @Test
    fun theExportMenuSharesTextAndMarkdownWithVipsOnly() {
        val server = AccountTesting.backend()
        // A stored, signed-in user without VIP. UserCenterManager.setup is called after each
        // change of the stored user, before the screen acts on it.
        AccountTesting.storedUser(server, "13800000071")
        UserCenterManager.setup(app)
        val detail = detail()
        export(detail, R.id.export_txt)
        // The latest dialog must contain a VipRequiredAlertDialog view, and no Walden.txt may
        // exist in the external files directory.
        assertTrue(AccountTesting.find<VipRequiredAlertDialog>(ShadowDialog.getLatestDialog().window!!.decorView) != null)
        assertFalse(File(app.getExternalFilesDir(null), "Walden.txt").exists())

        // The same user is stored again, now with vip = true.
        AccountTesting.storedUser(server, "13800000071", vip = true)
        UserCenterManager.setup(app)
        // Waits for the chooser the export starts and unwraps the send intent from EXTRA_INTENT.
        // It checks the MIME type and returns the text of the file named by the stream URI's last
        // path segment.
        fun shared(type: String): String {
            val chooser = AccountTesting.waitFor { shadowOf(detail).nextStartedActivity }
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(type, send.type)
            val name = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!
            return File(app.getExternalFilesDir(null), name).readText()
        }
        export(detail, R.id.export_txt)
        assertTrue(shared("text/plain").contains("Simplify, simplify."))
        export(detail, R.id.export_markdown)
        assertTrue(shared("text/markdown").contains("Simplify, simplify."))
    }

    /** Evernote (open to all) writes the notes as a page for the confirm screen; a refused Evernote sign-in closes it unsent. */
    @Test
    fun theEvernoteExportClosesUnsentWhenEvernoteRefusesTheSignIn() {
        val detail = detail()
        export(detail, R.id.export_evernote)
        // The Evernote export starts the confirm screen for a result, and that intent carries the
        // path of the written page.
        val confirm = AccountTesting.waitFor { shadowOf(detail).nextStartedActivityForResult }.intent
        assertTrue(File(confirm.getStringExtra(EvernoteConfirmActivity.EXTRA_FILE_PATH)!!).readText().contains("Simplify, simplify."))
        val screen = Robolectric.buildActivity(EvernoteConfirmActivity::class.java, confirm).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Here the Evernote sign-in is refused, and the screen must then finish with
        // RESULT_CANCELED.
        assertTrue(screen.isFinishing)
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
