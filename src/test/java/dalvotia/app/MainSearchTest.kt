/*
 * Seeds one book into the shelf's Realm, reports a missing book to the back end over HTTP, then
 * opens the home search and types one query that matches both titles. On each poll it measures and
 * lays out the window, finds the remote search view by walking the view tree and waits until that
 * view's list has items. It then lays out the local list tall enough to reach position 2, clicks
 * that row and checks which activity was started and with what uuid.
 */
package dalvotia.app

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

/** The home search (search bar of the bookshelf): the shelf's books and the server's. */
@RunWith(RobolectricTestRunner::class)
class MainSearchTest {
    /**
     * Depth-first search that returns the first view that is an instance of type, or null. It
     * checks a view before its children and takes the children in index order.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        // A match stops the descent here, so a matching view's own children are never searched.
        type.isInstance(view) -> type.cast(view)
        // firstNotNullOfOrNull stops at the first child subtree that holds a match. A group with
        // no children yields null.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** "Walden" is on the shelf (opening its detail), "Walden Two" is a book the server knows. */
    @Test
    fun homeSearchFindsShelfAndServerBooks() {
        // The book is written in its own transaction, and use closes the Realm before the search
        // screen opens.
        DatabaseProvider.realm.use { realm -> realm.executeTransaction { it.copyToRealm(Book().apply { uuid = "walden"; title = "Walden" }) } }
        // The path is appended directly to the dalvotia.backend property, so that value must end
        // with a slash. The response is closed unread.
        OkHttpClient().newCall(Request.Builder().url(System.getProperty("dalvotia.backend") + "usercenter/submit-missing-book")
            .post("""{"book_name":"Walden Two"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        val search = Robolectric.buildActivity(MainSearchBookActivity::class.java).setup().get()
        // "Walden" is a prefix of both "Walden" and "Walden Two".
        search.findViewById<com.talribex.uikit.SearchView>(R.id.search_view).setText("Walden")
        val local = search.findViewById<RecyclerView>(R.id.local_recycler_view)
        // Raw ints passed as measure specs carry zero mode bits (UNSPECIFIED), so 1080 and 1920
        // act only as size hints; layout then fixes the bounds.
        fun laidOut() = search.window.decorView.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        // The lambda yields null until the remote list's adapter has at least one item. The window
        // is laid out again on every poll.
        val remote = waitFor { laidOut(); find(search.window.decorView, RemoteSearchView::class.java)?.remoteRecyclerView?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // The server's book and the trailing "create a book" cell.
        assertEquals(2, remote.adapter!!.itemCount)

        // The shelf's book, below the server's results, opens its detail.
        val tall = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        // An exact 1080 by 4000 measure lets the list lay out enough rows to create the holder for
        // position 2, which stays null until that row is laid out.
        waitFor { local.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), tall); local.layout(0, 0, 1080, 4000); local.findViewHolderForAdapterPosition(2) }
            .itemView.performClick()
        val detail = shadowOf(app).nextStartedActivity
        // The class name and the uuid extra are compared as one pair, so a failure shows both.
        assertEquals(BookDetailActivity::class.java.name to "walden", detail.component!!.className to detail.getStringExtra("uuid"))
    }
}
