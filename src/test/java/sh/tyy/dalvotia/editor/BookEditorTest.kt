/*
 * Drives the book editor under Robolectric the way a user reaches it: the helper builds the book's
 * detail screen, taps its edit menu entry, builds the editor from the intent that tap started, and
 * taps the empty cover view before returning the editor. One test edits three text cells, saves
 * with a tap on the cover container, and reads the changes back from the Book object it created.
 * The other test picks a picture and passes the results between the editor and the crop screen by
 * hand. It then saves and downloads the uploaded cover to check its proportions.
 */
package sh.tyy.dalvotia.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import com.theartofdev.edmodo.domo_cropper.CropImageView
import dalvotia.app.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.bookdetail.BookDetailActivity
import sh.tyy.dalvotia.crop.BookCoverCropActivity
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.UserCenterManager

@RunWith(RobolectricTestRunner::class)
class BookEditorTest {
    /** The editor as the book's screen opens it (its menu's edit entry), switched to editing. */
    private fun editor(book: Book): BookEditorActivity {
        // Only the book's UUID travels in the intent, so callers create the book in the database
        // first, as both tests do.
        val detail = Robolectric.buildActivity(BookDetailActivity::class.java,
            Intent(app, BookDetailActivity::class.java).putExtra(BookDetailActivity.EXTRA_BOOK_UUID, book.uuid)).setup().get()
        shadowOf(detail).clickMenuItem(R.id.menu_edit_book)
        // Building the editor from the intent the menu tap actually started ties the test to the
        // extras the detail screen puts there, not to hand-made ones.
        val editor = Robolectric.buildActivity(BookEditorActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        editor.findViewById<View>(R.id.empty_cover_view).performClick()
        return editor
    }

    @Test
    fun editedFieldsAreSavedToTheBook() {
        // The misspelled title lets the first assertion tell the stored value apart from the
        // edited one.
        val book = AccountTesting.emptyDatabase().createBook(app, "Waldn", "", "", "", null)
        val editor = editor(book)
        assertEquals("Waldn", editor.findViewById<BookEditorTextCellView>(R.id.title_cell).value.toString())
        editor.findViewById<BookEditorTextCellView>(R.id.title_cell).value = "Walden"
        // One string with a comma becomes two authors, and the assertion on peekAuthors checks
        // them in this order.
        editor.findViewById<BookEditorTextCellView>(R.id.author_cell).value = "Thoreau, Emerson"
        editor.findViewById<BookEditorTextCellView>(R.id.publisher_cell).value = "Ticknor"
        // In this test the tap saves and closes the editor at once; the assertions then read the
        // Book returned by createBook instead of querying the database again.
        editor.findViewById<View>(R.id.cover_container).performClick()

        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals("Walden", book.title)
        assertEquals(listOf("Thoreau", "Emerson"), book.peekAuthors().map { it.name })
        assertEquals("Ticknor", book.peekPublisher())
    }

    /** A picked picture is cropped to the cover's shape and, on save, uploaded as the book's cover. */
    @Test
    fun aPickedPictureIsCroppedAndUploadedAsTheCover() {
        // A stored user and the user center are set up first, since saving uploads the cover to
        // the back end named by the dalvotia.backend system property.
        AccountTesting.storedUser(AccountTesting.backend(), "13800000081")
        UserCenterManager.setup(app)
        val book = AccountTesting.emptyDatabase().createBook(app, "Walden", "", "", "", null)
        // The picked picture is a 600×600 PNG with a ratio of 1.0, so only cropping can bring it
        // down to the ratio of about 0.70 checked at the end.
        val picture = File(app.cacheDir, "picture.png").apply {
            outputStream().use { Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val editor = editor(book)

        editor.findViewById<View>(R.id.cover_image).performClick()
        // The cover tap starts a content picker for a result; the test answers it with a file Uri
        // as the chosen item.
        val pick = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Getting the picture makes the editor start the crop screen for a result; this intent is
        // kept so the crop result can be sent back under the same request.
        val cropIntent = shadowOf(editor).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(BookCoverCropActivity::class.java, cropIntent).setup().get()
        // The test polls until the crop view has an image Uri, so the confirm tap comes after the
        // picture is loaded.
        AccountTesting.waitFor { AccountTesting.find<CropImageView>(crop.window.decorView)!!.imageUri }
        crop.findViewById<View>(com.talribex.camera.R.id.confirm_button).performClick()
        // takeIf turns false into null, so the block yields nothing until the crop screen is
        // finishing.
        AccountTesting.waitFor { crop.isFinishing.takeIf { it } }
        val cropped = shadowOf(crop).resultIntent
        // hasUnsavedChanges shows the editor accepted the cropped cover before any save.
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).resultCode, cropped)
        assertTrue(editor.hasUnsavedChanges())

        editor.findViewById<View>(R.id.cover_container).performClick()
        // isFinishing is polled here instead of asserted at once, which gives the upload time to
        // complete.
        AccountTesting.waitFor { editor.isFinishing.takeIf { it } }
        val cover = book.peekImageUrl()!!
        assertTrue(cover, cover.startsWith(System.getProperty("dalvotia.backend")!!))
        // 255/362 is about 0.704; the 0.02 tolerance accepts width-to-height ratios from about
        // 0.684 to 0.724.
        val image = BitmapFactory.decodeStream(java.net.URL(cover).openStream())
        assertEquals(255.0 / 362, image.width.toDouble() / image.height, 0.02)
    }
}
