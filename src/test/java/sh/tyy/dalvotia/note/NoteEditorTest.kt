package sh.tyy.dalvotia.note

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.squareup.picasso.Picasso
import dalvotia.app.DimoApplication
import dalvotia.app.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteSearch
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.notedetail.NoteDetailActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = DimoApplication::class)
class NoteEditorTest {
    private fun edit(intent: Intent, text: String) {
        val editor = Robolectric.buildActivity(NoteEditorActivity::class.java, intent).setup().get()
        // The save button ignores taps within 600 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        editor.findViewById<EditText>(R.id.note_text_view).setText(text)
        editor.findViewById<TextView>(R.id.complete_button).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast() ?: "", editor.isFinishing)
    }

    @Test
    fun aNoteWrittenInTheEditorIsSavedEditedShownAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseSetup.initRealm(app)
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        val db = EmptyOverride(app)
        db.realm!!.executeTransaction { it.deleteAll() }
        val book = db.createBook(app, "Walden", "", "", "", null)

        edit(NoteEditorActivity.IntentHelper.EditorIntentBuilder(app).setBookUuid(book.uuid).buildIntent(), "Simplify.")
        val uuid = NoteSearch.searchNotes(db.realm!!, book.uuid, "").findAll().single().uuid
        edit(NoteEditorActivity.IntentHelper.NoteIntentBuilder(app, uuid).buildIntent(), "Simplify, simplify.")
        assertEquals(listOf("Simplify, simplify."), NoteSearch.searchNotes(db.realm!!, book.uuid, "").findAll().map { it.content })

        val detail = Robolectric.buildActivity(NoteDetailActivity::class.java,
            Intent(app, NoteDetailActivity::class.java).putExtra(NoteDetailActivity.EXTRA_NOTE_UUID, uuid)).setup().get()
        assertEquals("Walden", detail.findViewById<TextView>(R.id.toolbar_title).text.toString())
        detail.presenter!!.deleteNote(uuid)
        assertTrue(db.realm!!.where(Note::class.java).equalTo("uuid", uuid).findFirst()!!.isDeleted)
    }
}
