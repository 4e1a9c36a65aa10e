package sh.tyy.dalvotia.bookdetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.squareup.picasso.Picasso
import dalvotia.app.DimoApplication
import dalvotia.app.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.editor.createBook

@RunWith(RobolectricTestRunner::class)
@Config(application = DimoApplication::class)
class BookDetailTest {
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theBookDetailListsTheBooksNotes() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseSetup.initRealm(app)
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        val db = EmptyOverride(app)
        db.realm!!.executeTransaction { it.deleteAll() }
        val book = db.createBook(app, "Walden", "Thoreau", "", "", null)
        db.realm!!.executeTransaction { r ->
            NoteMover.moveNote(r, Note().apply { content = "Simplify, simplify." }, book, null)
        }

        val detail = Robolectric.buildActivity(BookDetailActivity::class.java,
            Intent(app, BookDetailActivity::class.java).putExtra(BookDetailActivity.EXTRA_BOOK_UUID, book.uuid)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        detail.findViewById<View>(android.R.id.content).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        assertTrue(texts(detail.findViewById(R.id.notes_page)).toString(), texts(detail.findViewById(R.id.notes_page)).any { it.contains("Simplify, simplify.") })
    }
}
