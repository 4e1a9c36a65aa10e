/*
 * Builds a book with one note for page 12 in an EmptyOverride database and writes an 8×8 PNG to
 * the cache. It then opens the book's detail and asks it to show that image for the note. The
 * dialog holding an ImageOverlayView is found by walking view trees with views. The test checks
 * the page label, opens the overlay's more menu, taps delete and confirms. It then expects the
 * note to be flagged deleted and the viewer closed.
 */
package dalvotia.app

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.bookdetail.BookDetailActivity
import sh.tyy.dalvotia.database.EmptyOverride
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.usercenter.AccountTesting.app

/** The full-screen image of a note, opened from a book's detail, with its overlay (ImageOverlayView). */
@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {
    /**
     * Depth-first and parent first: yields the view, then every descendant of each child in child
     * order.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** The overlay names the note's page; "delete" in its menu, once confirmed, deletes the note and closes the image. */
    @Test
    fun overlayShowsThePageAndDeletesTheNote() {
        val db = EmptyOverride(app)
        val book = db.createBook(app, "Walden", "Thoreau", "", "", null)
        // A real PNG file, so the viewer gets a decodable image.
        val image = File(app.cacheDir, "page.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val note = Note().apply { content = "Simplify."; page = 12 }
        // The note is moved into the book inside a write transaction.
        db.realm!!.executeTransaction { r -> NoteMover.moveNote(r, note, book, null) }
        val detail = Robolectric.buildActivity(BookDetailActivity::class.java,
            Intent(app, BookDetailActivity::class.java).putExtra(BookDetailActivity.EXTRA_BOOK_UUID, book.uuid)).setup().get()

        detail.onImageClicked(note.uuid, Uri.fromFile(image))
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the last shown dialog whose view tree holds the overlay, so any other dialog shown
        // on the way is skipped.
        val viewer = ShadowDialog.getShownDialogs().last { d -> views(d.window!!.decorView).any { it is ImageOverlayView } }
        val overlay = views(viewer.window!!.decorView).filterIsInstance<ImageOverlayView>().single()
        assertEquals(app.getString(R.string.note_page_format, 12), overlay.findViewById<TextView>(R.id.page_text_view).text.toString())

        overlay.findViewById<View>(R.id.notes_bottom_more).performClick()
        val delete = app.getString(R.string.image_pop_menu_delete_notes)
        // The popup content is measured up to 1080×1920 and laid out at its measured size, so its
        // items can be searched.
        val menu = shadowOf(app).latestPopupWindow.contentView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, measuredWidth, measuredHeight)
        }
        val item = views(menu).filterIsInstance<TextView>().first { it.text.toString() == delete }
        // The label itself may not hold the click listener, so this walks up to the nearest
        // ancestor that does.
        generateSequence(item as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling runs the deletion and the dismissal before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // The note is still found by its uuid, so deleting marks it isDeleted rather than removing
        // the row.
        assertTrue(db.realm!!.where(Note::class.java).equalTo("uuid", note.uuid).findFirst()!!.isDeleted)
        assertFalse(viewer.isShowing)
    }
}
