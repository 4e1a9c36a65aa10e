/*
 * Follows a note from a search result to its detail page and deletes it through the page's popup
 * menu and confirmation dialog. The views helper flattens a view tree depth-first, parent before
 * children, so the menu item can be found by its text without knowing the popup's layout. Each
 * next screen is built from the intent the previous one started, and the test ends by checking
 * that the page is finishing.
 */
package sh.tyy.dalvotia.notedetail

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.SearchView
import dalvotia.app.MainSearchBookActivity
import dalvotia.app.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.database.NoteMover
import sh.tyy.dalvotia.editor.createBook
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app

@RunWith(RobolectricTestRunner::class)
class DeletedNotePageTest {
    /**
     * A plain View yields only itself, and every ViewGroup child is visited recursively, so the
     * list always starts with v.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** A note found by the search, opened and deleted from its ⋮ menu: its page closes. */
    @Test
    fun aNoteDeletedFromItsPageClosesThePage() {
        val db = AccountTesting.emptyDatabase()
        val book = db.createBook(app, "Walden", "", "", "", null)
        db.realm!!.executeTransaction { r -> NoteMover.moveNote(r, Note().apply { content = "Simplify, simplify." }, book, null) }
        val search = Robolectric.buildActivity(MainSearchBookActivity::class.java).setup().get()
        search.findViewById<SearchView>(R.id.search_view).setText("Simplify")
        val list = search.findViewById<RecyclerView>(R.id.local_recycler_view)
        // waitFor polls until an attached row has a text containing Simplify; shownTexts is called
        // on each round before the children are read.
        val row = AccountTesting.waitFor {
            AccountTesting.shownTexts(search, R.id.local_recycler_view)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> AccountTesting.texts(r).any { it.contains("Simplify") } }
        }
        row.performClick()

        val page = Robolectric.buildActivity(NoteDetailActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        page.findViewById<View>(R.id.more_button).performClick()
        // The popup's content has not been laid out yet; measuring it with AT_MOST 1080×1920 and
        // laying it out at the measured size gives it children to search.
        val menu = shadowOf(app).latestPopupWindow.contentView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, measuredWidth, measuredHeight)
        }
        val delete = views(menu).filterIsInstance<TextView>().first { it.text.toString() == app.getString(R.string.notes_pop_menu_delete) }
        // The label may have no click listener of its own, so the walk climbs through its parents
        // to the first view that has one and clicks that view.
        generateSequence(delete as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idles the main looper so work posted by the dialog button runs before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(page.isFinishing)
    }
}
