/*
 * Puts an export text on the system clipboard, opens WeReadActivity and presses its OK button. The
 * screen reads the clipboard, keeps the parsed book in WeReadActivity.pendingTarget and starts
 * WeReadChooseTargetActivity for a result; the test checks the started screen and the book's
 * title, author and notes.
 */
package book

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.weread.WeReadActivity
import sh.tyy.dalvotia.weread.WeReadChooseTargetActivity

/** Notes copied from WeRead's export, imported on the WeRead screen (BookFileLoader). */
@RunWith(RobolectricTestRunner::class)
class WeReadImportTest {

    /** A quote and a thought-with-quote become two notes of the book; the target picker opens next. */
    @Test
    fun copiedExportIsReadIntoNotes() {
        // Title in 《》, author, a note count and a chapter heading come first; each note starts
        // with ◆, and a thought note has a dated header line, the thought, then its quote after
        // 原文：; the closing line ends the export.
        val export = "《Walden》\n\nThoreau\n2个笔记\n\nEconomy\n\n◆ Simplify, simplify.\n\n" +
            "◆ 2023/05/01发表想法\nOnly my thought\n原文：I went to the woods.\n\n-- 来自微信读书"
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("weread", export))
        val screen = Robolectric.buildActivity(WeReadActivity::class.java).setup().get()

        screen.findViewById<TextView>(R.id.button_ok).performClick()
        val next = waitFor { shadowOf(screen).nextStartedActivityForResult }
        assertEquals(WeReadChooseTargetActivity::class.java.name, next.intent.component!!.className)
        val book = WeReadActivity.pendingTarget!!
        assertEquals("Walden" to "Thoreau", book.title to book.author)
        // Each Note holds the quote first and the thought second; a plain quote gets "" as its
        // thought, and both notes land in the one section under the chapter heading.
        assertEquals(listOf(Note("Simplify, simplify.", ""), Note("I went to the woods.", "Only my thought")), book.sections.single().notes)
    }
}
