/*
 * Drives the text-card share screen under Robolectric, opened as a note's detail opens it, with
 * NOTE_UUID_EXTRA naming a note stored in the default Realm beforehand. One test lets the card
 * render, opens the platform list with the confirm button, taps its first row, then checks the
 * gallery insert recorded by the shadowed content resolver. Another test taps a style with real
 * touch events and reads the selection markers. The last passes a uuid that matches no note.
 * Idling the main looper between steps lets posted UI work run before views are read.
 */
package dalvotia.share

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

/** The text-card share screen as a note's detail opens it (by the note's uuid). */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

    /** The note is drawn on the free first card; "save to photos" puts that image in the gallery. */
    @Test
    fun noteCardIsSavedToThePhotoLibrary() {
        // Granted before the screen opens, so any permission check on the save path finds both
        // media permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // The note is written in its own transaction, and use closes the Realm before the activity
        // looks the note up by the same uuid.
        DatabaseProvider.realm.use { realm ->
            realm.executeTransaction { it.copyToRealm(Note().apply { uuid = "share-test"; content = "Simplify, simplify." }) }
        }
        val share = Robolectric.buildActivity(ShareActivity::class.java,
            Intent(app, ShareActivity::class.java).putExtra(ShareActivity.NOTE_UUID_EXTRA, "share-test")).setup().get()
        // The preview only gets a bitmap once rendering finishes, so waitFor retries; the as? cast
        // gives null until the ImageView holds a BitmapDrawable.
        val preview = waitFor { (share.findViewById<ImageView>(R.id.image_view).drawable as? BitmapDrawable)?.bitmap }
        // A positive width and height show that the card was actually drawn.
        assertTrue(preview.width > 0 && preview.height > 0)

        // Confirm brings up the platform menu, and idling lets its views be built before the tree
        // search below.
        share.findViewById<View>(R.id.confirm_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Walks the tree under menu_group_view one level at a time: each generateSequence step
        // maps the current level to all children of its ViewGroups and stops at an empty level.
        // single() then requires exactly one SharePlatformView anywhere below.
        val platforms = share.findViewById<View>(R.id.menu_group_view).let { pager ->
            generateSequence(listOf(pager)) { level -> level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
                .flatten().filterIsInstance<SharePlatformView>().single()
        }
        // The first platform, "save to photos", as the list shows it.
        val list = platforms.findViewById<RecyclerView>(R.id.recycler_view)
        // The row is created and bound by hand rather than taken from layout, so it exists even if
        // the list was never laid out; view type 0 and position 0 give the first platform.
        val row = list.adapter!!.createViewHolder(list, 0).also { list.adapter!!.bindViewHolder(it, 0) }
        row.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails on zero or on several inserts into the external images table, so the tap
        // must save exactly one image.
        val saved = shadowOf(app.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        // The saved entry must carry the dimo-share- name prefix and, on the next line, the JPEG
        // MIME type.
        assertTrue(saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("dimo-share-"))
        assertEquals("image/jpeg", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }

    /** The screen lists the card categories and their styles; tapping a style selects it. */
    @Test
    fun aListedStyleIsPicked() {
        DatabaseProvider.realm.use { realm ->
            realm.executeTransaction { it.copyToRealm(Note().apply { uuid = "style-test"; content = "Simplify, simplify." }) }
        }
        val share = Robolectric.buildActivity(ShareActivity::class.java,
            Intent(app, ShareActivity::class.java).putExtra(ShareActivity.NOTE_UUID_EXTRA, "style-test")).setup().get()
        // One idle lets both lists fill; their children are then read by index, so setup must
        // already have laid them out.
        shadowOf(Looper.getMainLooper()).idle()
        val categories = share.findViewById<RecyclerView>(R.id.category_recycler_view)
        // The first category shown must be the texture one.
        assertEquals(app.getString(R.string.text_card_style_texture), (categories.getChildAt(0) as TextView).text.toString())

        val styles = share.findViewById<RecyclerView>(R.id.style_recycler_view)
        val third = styles.getChildAt(2)
        // Both events share one down time t, which makes them a single gesture. The point sits 10
        // px inside the third child's top-left corner, so the list routes the tap to that child.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            styles.dispatchTouchEvent(MotionEvent.obtain(t, t, action, third.left + 10f, third.top + 10f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // After the tap, the selection marker is VISIBLE on the third style and INVISIBLE (not
        // GONE) on the first.
        assertEquals(View.VISIBLE, styles.getChildAt(2).findViewById<View>(R.id.selected_view).visibility)
        assertEquals(View.INVISIBLE, styles.getChildAt(0).findViewById<View>(R.id.selected_view).visibility)
    }

    /** A note id that names no note (deleted meanwhile) closes the screen. */
    @Test
    fun aMissingNoteClosesTheScreen() {
        // Only create() runs, because the screen must already be finishing in onCreate when no
        // note has this uuid.
        val share = Robolectric.buildActivity(ShareActivity::class.java,
            Intent(app, ShareActivity::class.java).putExtra(ShareActivity.NOTE_UUID_EXTRA, "no-such-note")).create().get()
        assertTrue(share.isFinishing)
    }
}
