/*
 * Exercises the note editor, the note detail screen and the book picker against a fresh database
 * from AccountTesting. The edit helper opens the editor from a given intent, lets the main looper
 * clock run, types text, taps complete and asserts that the editor finishes. The first test uses
 * it twice, once to create a note for a book and once to change that note by uuid, and then shows
 * and deletes it on the detail screen. The other tests seed notes directly with NoteMover. They
 * check the card in the share intent, a note landing in the book chosen in the picker, and the
 * thumbnail for an attachment that is not uploaded yet.
 */
package sh.tyy.dalvotia.note

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import dalvotia.share.CardContent
import dalvotia.share.ShareActivity
import android.widget.TextView
import dalvotia.app.DimoApplication
import dalvotia.app.R
import dalvotia.app.getAttachmentsDir
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.database.NoteSearch
import sh.tyy.dalvotia.editor.ImagePickerToolBar
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.notedetail.NoteDetailActivity
import sh.tyy.dalvotia.picker.BookPickerActivity
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app

@RunWith(RobolectricTestRunner::class)
class NoteEditorTest {
    /**
     * Works with both intent builders: the new-note one that carries a book uuid and the one for
     * an existing note's uuid.
     */
    private fun edit(intent: Intent, text: String) {
        val editor = Robolectric.buildActivity(NoteEditorActivity::class.java, intent).setup().get()
        // The save button ignores taps within 600 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        editor.findViewById<EditText>(R.id.note_text_view).setText(text)
        editor.findViewById<TextView>(R.id.complete_button).performClick()
        // The latest toast text, or an empty string, becomes the failure message, so a refused
        // save reports why the editor stayed open.
        assertTrue(ShadowToast.getTextOfLatestToast() ?: "", editor.isFinishing)
    }

    @Test
    fun aNoteWrittenInTheEditorIsSavedEditedShownAndDeleted() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Walden", "", "", "", null)

        // The intent names only the book; the new note is then found by searching that book with
        // an empty query, and single() fails if the save made no note or more than one.
        edit(NoteEditorActivity.IntentHelper.EditorIntentBuilder(app).setBookUuid(book.uuid).buildIntent(), "Simplify.")
        val uuid = NoteSearch.searchNotes(db.realm!!, book.uuid, "").findAll().single().uuid
        // Reopening by uuid and saving must replace the content rather than add a second note,
        // which the list assertion checks.
        edit(NoteEditorActivity.IntentHelper.NoteIntentBuilder(app, uuid).buildIntent(), "Simplify, simplify.")
        assertEquals(listOf("Simplify, simplify."), NoteSearch.searchNotes(db.realm!!, book.uuid, "").findAll().map { it.content })

        val detail = Robolectric.buildActivity(NoteDetailActivity::class.java,
            Intent(app, NoteDetailActivity::class.java).putExtra(NoteDetailActivity.EXTRA_NOTE_UUID, uuid)).setup().get()
        // The detail screen's title is the note's book, which shows the note was linked to Walden
        // on save.
        assertEquals("Walden", detail.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // deleteNote is called on the presenter directly; the row stays in Realm with isDeleted
        // set, so findFirst still returns it.
        detail.presenter!!.deleteNote(uuid)
        assertTrue(db.realm!!.where(Note::class.java).equalTo("uuid", uuid).findFirst()!!.isDeleted)
    }

    /** The note's screen shares it as a card: the share screen gets the note and its book. */
    @Test
    fun theNoteDetailSharesTheNoteAsACard() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Walden", "Thoreau", "", "", null)
        // NoteMover puts an unmanaged Note into the book inside the transaction without using the
        // editor; the note's uuid is then read back through the search.
        db.realm!!.executeTransaction { r -> NoteMover.moveNote(r, Note().apply { content = "Simplify, simplify." }, book, null) }
        val uuid = NoteSearch.searchNotes(db.realm!!, book.uuid, "").findAll().single().uuid

        val detail = Robolectric.buildActivity(NoteDetailActivity::class.java,
            Intent(app, NoteDetailActivity::class.java).putExtra(NoteDetailActivity.EXTRA_NOTE_UUID, uuid)).setup().get()
        detail.findViewById<View>(R.id.share_button).performClick()
        val share = shadowOf(detail).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        // The card travels as a JSON string extra; Gson turns it back into CardContent so the
        // note, book name and author name can be compared in one list.
        val card = Gson().fromJson(share.getStringExtra(ShareActivity.CARD_CONTENT_EXTRA), CardContent::class.java)
        assertEquals(listOf("Simplify, simplify.", "Walden", "Thoreau"), listOf(card.note, card.bookName, card.authorName))
    }

    /** The editor's book cell opens the book picker; the book picked there is the one the note is saved to. */
    @Test
    fun aBookPickedInTheEditorTakesTheNote() {
        val db = AccountTesting.emptyDatabase()
        val walden = db.createBook(app, "Walden", "", "", "", null)
        val emma = db.createBook(app, "Emma", "", "", "", null)
        val editor = Robolectric.buildActivity(NoteEditorActivity::class.java,
            NoteEditorActivity.IntentHelper.EditorIntentBuilder(app).setBookUuid(walden.uuid).buildIntent()).setup().get()

        // onBookClicked is called directly and starts the picker for a result; that same intent is
        // used to build the picker, so the picker opens with what the editor asked for.
        editor.onBookClicked()
        val pick = shadowOf(editor).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(BookPickerActivity::class.java, pick).setup().get()
        // Idling the main looper runs the picker's posted work before its list is measured.
        shadowOf(Looper.getMainLooper()).idle()
        // measure and layout give the list a real size so its children exist; the row is chosen by
        // its text, not its position, because the list order is not asserted.
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        (0 until list.childCount).map { list.getChildAt(it) }.single { "Emma" in AccountTesting.texts(it) }.performClick()
        // The picker's own result code and intent are handed back to the editor under the original
        // request.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // This is the same one-second idle as in edit, done before the save tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        editor.findViewById<EditText>(R.id.note_text_view).setText("Badly done, Emma!")
        editor.findViewById<TextView>(R.id.complete_button).performClick()

        // Searching Emma's notes shows the save followed the picked book, not the Walden uuid in
        // the editor's intent.
        assertEquals(listOf("Badly done, Emma!"), NoteSearch.searchNotes(db.realm!!, emma.uuid, "").findAll().map { it.content })
    }

    /** A note whose image is not uploaded yet (a file name in the attachments) shows it in the editor. */
    @Test
    fun theEditorShowsAnImageNotUploadedYet() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Walden", "", "", "", null)
        // mkdirs creates the attachments folder if it is missing; an 8×8 JPEG is enough to produce
        // a thumbnail.
        val file = File(DimoApplication.getAttachmentsDir()!!.apply { mkdirs() }, "editor-pond.jpg")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // image holds the bare file name, not a path or URL, so the editor has to resolve it
        // inside the attachments folder for the drawable to appear.
        db.realm!!.executeTransaction { r -> NoteMover.moveNote(r, Note().apply { content = "The pond."; image = file.name }, book, null) }
        val uuid = NoteSearch.searchNotes(db.realm!!, book.uuid, "").findAll().single().uuid

        val editor = Robolectric.buildActivity(NoteEditorActivity::class.java,
            NoteEditorActivity.IntentHelper.NoteIntentBuilder(app, uuid).buildIntent()).setup().get()
        val thumbnail = editor.findViewById<ImagePickerToolBar>(R.id.image_picker_toolbar).findViewById<ImageView>(R.id.image_view)
        // Picasso hands its results over after a delay on the clock that the main looper advances.
        AccountTesting.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); thumbnail.drawable }
    }
}
