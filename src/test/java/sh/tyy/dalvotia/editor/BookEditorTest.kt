package sh.tyy.dalvotia.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import com.theartofdev.edmodo.domo_cropper.CropImage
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
        val detail = Robolectric.buildActivity(BookDetailActivity::class.java,
            Intent(app, BookDetailActivity::class.java).putExtra(BookDetailActivity.EXTRA_BOOK_UUID, book.uuid)).setup().get()
        shadowOf(detail).clickMenuItem(R.id.menu_edit_book)
        val editor = Robolectric.buildActivity(BookEditorActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        editor.findViewById<View>(R.id.empty_cover_view).performClick()
        return editor
    }

    @Test
    fun editedFieldsAreSavedToTheBook() {
        val book = AccountTesting.emptyDatabase().createBook(app, "Waldn", "", "", "", null)
        val editor = editor(book)
        assertEquals("Waldn", editor.findViewById<BookEditorTextCellView>(R.id.title_cell).value.toString())
        editor.findViewById<BookEditorTextCellView>(R.id.title_cell).value = "Walden"
        editor.findViewById<BookEditorTextCellView>(R.id.author_cell).value = "Thoreau, Emerson"
        editor.findViewById<BookEditorTextCellView>(R.id.publisher_cell).value = "Ticknor"
        editor.findViewById<View>(R.id.cover_container).performClick()

        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals("Walden", book.title)
        assertEquals(listOf("Thoreau", "Emerson"), book.peekAuthors().map { it.name })
        assertEquals("Ticknor", book.peekPublisher())
    }
}
