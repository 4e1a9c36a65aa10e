package dalvotia.app

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.SearchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.bookdetail.BookDetailActivity
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.search.RemoteSearchView
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

/** The shelf's search screen finds a book on the shelf by part of its title and opens it. */
@RunWith(RobolectricTestRunner::class)
class MainSearchBookTest {
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun aShelfBookIsFoundByItsTitle() {
        AccountTesting.backend()
        DatabaseProvider.getDefaultRealm().executeTransaction { it.copyToRealm(Book().apply { uuid = "search-walden"; title = "Walden" }) }

        val controller = Robolectric.buildActivity(MainSearchBookActivity::class.java).setup()
        val screen = controller.get()
        screen.findViewById<SearchView>(R.id.search_view).editText.setText("Wald")
        val list = screen.findViewById<RecyclerView>(R.id.local_recycler_view)
        // The remote cell, the books header, the book.
        waitFor { list.adapter!!.itemCount.takeIf { it >= 3 } }
        list.measure(exactly(1080), exactly(1920)); list.layout(0, 0, 1080, 1920)
        // The same search asked the book service too; its answer ends the loading row.
        val remote = list.findViewHolderForAdapterPosition(0)!!.itemView as RemoteSearchView
        waitFor { remote.takeIf { it.loadingView.visibility != View.VISIBLE } }
        list.scrollToPosition(2)
        list.measure(exactly(1080), exactly(1920)); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("search-walden", opened.getStringExtra(BookDetailActivity.EXTRA_BOOK_UUID))
        // The user leaves the search (an open AppCompat screen would follow later night-mode switches).
        controller.pause().stop().destroy()
    }

    /** A query cleared before its search starts asks the book service nothing; typing again searches. */
    @Test
    fun aClearedQueryIsNotSearched() {
        AccountTesting.backend()
        val controller = Robolectric.buildActivity(MainSearchBookActivity::class.java).setup()
        val query = controller.get().findViewById<SearchView>(R.id.search_view).editText
        val list = controller.get().findViewById<RecyclerView>(R.id.local_recycler_view)
        list.measure(exactly(1080), exactly(1920)); list.layout(0, 0, 1080, 1920)
        val remote = list.findViewHolderForAdapterPosition(0)!!.itemView as RemoteSearchView
        query.setText("Wald")
        query.setText("")
        // Past the search's 800 ms delay.
        Thread.sleep(1200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.INVISIBLE, remote.visibility)

        query.setText("Wald")
        waitFor { remote.takeIf { it.visibility == View.VISIBLE } }
        controller.pause().stop().destroy()
    }
}
