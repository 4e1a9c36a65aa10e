/*
 * Tests PhotoPickerActivity through its PickPhotosContract. Gallery is registered for the media
 * store authority and supplies two photos. The contract builds the launching intent with a maximum
 * selection count, or null for no limit, and parses the picker's result back into picked photos.
 * The tests measure and lay out the window themselves at 1080×1920 until both grid cells exist,
 * and do it again after changes that should rebind cells. openPicker, layOut, openPreview and
 * pickedIds split these steps for the later tests; the first test does them inline.
 */
package com.talribex.photopicker

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talribex.photopicker.preview.PreviewActivity
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

/** The photo picker as the post editor opens it (PickPhotosContract with its free image slots). */
@RunWith(RobolectricTestRunner::class)
class PhotoPickerTest {
    /** The device's gallery: two photos of one album, newest first. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets the same two rows, whatever its uri, selection or sort.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply {
                // The values are positional: MatrixCursor pairs them with the projection's columns
                // in order, so they line up only with the column order the picker asks for.
                addRow(arrayOf<Any>(2, "b.jpg", 100L, 40, 20, "image/jpeg", 20L, 7, "Camera"))
                addRow(arrayOf<Any>(1, "a.jpg", 100L, 40, 20, "image/jpeg", 10L, 7, "Camera"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** With one slot left, tapping both photos keeps the first; Done hands it back to the editor. */
    @Test
    fun pickedPhotoComesBackWithinTheFreeSlots() {
        // Registering under MediaStore.AUTHORITY routes the picker's media queries to Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val contract = PhotoPickerActivity.PickPhotosContract()
        // Params(1) leaves one free slot.
        val intent = contract.createIntent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.PickPhotosContract.Params(1))
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.recycler_view)
        // Grid children exist only after layout, so each try lays out the whole window again; the
        // wait ends once both cells are bound.
        waitFor {
            val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
            picker.window.decorView.apply { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
            grid.takeIf { it.childCount == 2 }
        }

        // Taps position 0 (id 2), then position 1 (id 1). With one slot the second tap must not
        // add a photo, so only id 2 comes back.
        for (i in 0..1) {
            grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.selection_area_view).performClick()
        }
        picker.findViewById<View>(R.id.complete_button).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // !! requires parseResult to give a list for this result code and intent.
        val photos = contract.parseResult(shadowOf(picker).resultCode, shadowOf(picker).resultIntent)!!
        assertEquals(listOf(2), photos.map { it.imageId })
    }

    /**
     * Used by the helper-based tests; the first test makes its own contract.
     */
    private val contract = PhotoPickerActivity.PickPhotosContract()

    /** Opens the picker on the gallery and lays its grid out until both photos show. */
    private fun openPicker(maxSelectCount: Int?): Pair<PhotoPickerActivity, RecyclerView> {
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val intent = contract.createIntent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.PickPhotosContract.Params(maxSelectCount))
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { layOut(picker); grid.takeIf { it.childCount == 2 } }
        return picker to grid
    }

    private fun layOut(picker: PhotoPickerActivity) {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        picker.window.decorView.apply { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
    }

    /** Taps the newest photo, which opens the preview on it. */
    private fun openPreview(grid: RecyclerView) =
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick().let {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        }

    /**
     * Presses Done and parses the picker's result; it returns null when parseResult does.
     */
    private fun pickedIds(picker: PhotoPickerActivity): List<Int>? {
        picker.findViewById<View>(R.id.complete_button).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return contract.parseResult(shadowOf(picker).resultCode, shadowOf(picker).resultIntent)?.map { it.imageId }
    }

    /** With one slot, picking a photo greys out the other one. */
    @Test
    fun fullSelectionDisablesTheOtherPhotos() {
        val (picker, grid) = openPicker(1)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.selection_area_view).performClick()
        // Lays out again so the cells rebind with the new selection state before the other photo's
        // disabled view is checked.
        layOut(picker)
        val other = grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.disabled_view)
        assertEquals(View.VISIBLE, other.visibility)
    }

    /** Without a limit, the preview's check box picks the photo it shows. */
    @Test
    fun previewPicksPhotoWithoutALimit() {
        // null means no selection limit.
        val (picker, grid) = openPicker(null)
        openPreview(grid).get().findViewById<View>(R.id.checkbox).performClick()
        assertEquals(listOf(2), pickedIds(picker))
    }

    /** After a rotation the preview still shows its bar, and its check box still picks the photo. */
    @Test
    fun previewKeepsItsBarAfterRotation() {
        val (picker, grid) = openPicker(1)
        // recreate() rebuilds the preview with the same intent, as a configuration change would.
        val preview = openPreview(grid).recreate().get()
        assertNotNull(preview.findViewById<View>(R.id.checkbox))
        preview.findViewById<View>(R.id.checkbox).performClick()
        // The pick made in the recreated preview must still reach the picker's result.
        assertEquals(listOf(2), pickedIds(picker))
    }
}
