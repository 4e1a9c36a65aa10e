/*
 * Checks both widget paths. The first has the list service's view factory draw a note, passed in
 * its intent, as an image. The second has a placed note widget show the book and author of a note
 * stored in Realm, once the background broadcast has refreshed the widget data. The second test
 * waits at each asynchronous step: first for the data written after the broadcast, then for the
 * cover bitmap.
 */
package sh.tyy.dalvotia.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dalvotia.app.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.tycore.common.AppLifecycleTracker

@RunWith(RobolectricTestRunner::class)
class NoteWidgetTest {
    @Test
    fun theWidgetRowShowsTheNoteAsAnImage() {
        val service = Robolectric.setupService(NoteWidgetService::class.java)
        val factory = service.onGetViewFactory(
            Intent().putExtra(NoteRemoteViewsFactory.EXTRA_NOTE_CONTENT, "Simplify, simplify.")
        )
        factory.onCreate()

        assertEquals(1, factory.count)
        // apply inflates the RemoteViews into a real view, with a FrameLayout as parent, so that
        // the row's ImageView can be inspected.
        val row = factory.getViewAt(0).apply(service, FrameLayout(service))
        val image = row.findViewById<ImageView>(R.id.note_image_view).drawable
        // A bitmap taller than zero shows the note text was rendered into an image and not left
        // empty.
        assertTrue(image is BitmapDrawable && image.bitmap.height > 0)
    }

    /**
     * A note written in the app shows on the placed widget with its book and author once the app
     * leaves; the book has no cover, so the empty-cover placeholder is drawn.
     */
    @Test
    fun thePlacedWidgetShowsTheNotesBookAndAuthor() {
        DatabaseSetup.initRealm(app)
        val db = EmptyOverride(app)
        val book = db.createBook(app, "Walden", "Thoreau", "", "", null)
        db.realm!!.executeTransaction { NoteMover.moveNote(it, Note().apply { content = "Simplify, simplify." }, book, null) }
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(AppLifecycleTracker.BroadcastActions.ACTION_ENTERED_BACKGROUND))
        // The widget is created only once the stored widget data holds a note.
        waitFor { WidgetDataProvider.readWidgetData(app)?.notes?.takeIf { it.isNotEmpty() } }

        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget binds NoteWidget with the note_widget layout and returns the id that
        // getViewFor needs.
        val id = widgets.createWidget(NoteWidget::class.java, R.layout.note_widget)
        val widget = widgets.getViewFor(id)
        assertEquals("《Walden》", widget.findViewById<TextView>(R.id.book_title_text_view).text.toString())
        assertEquals("Thoreau", widget.findViewById<TextView>(R.id.author_text_view).text.toString())
        System.gc() // the cover's load survives a collection while it runs
        // Picasso hands its results over after a delay on the clock that the main looper advances.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // as? gives null until the cover view holds a bitmap, so each round idles the looper
            // for 200 ms and looks again.
            widgets.getViewFor(id).findViewById<ImageView>(R.id.book_cover_image_view).drawable as? BitmapDrawable
        }
    }
}
