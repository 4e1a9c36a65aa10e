package sh.tyy.dalvotia.widget

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
        val row = factory.getViewAt(0).apply(service, FrameLayout(service))
        val image = row.findViewById<ImageView>(R.id.note_image_view).drawable
        assertTrue(image is BitmapDrawable && image.bitmap.height > 0)
    }
}
