/*
 * Before each test, reports "Walden Two" to the back end as a missing book so the server search
 * has it. The test builds the search activity from its own pick contract's intent, types the title
 * and clicks the first result row. It closes the reading-status popup and waits for the activity
 * to finish. Finally it parses the activity's result through the same contract and looks up the
 * returned uuid in Realm.
 */
package dalvotia.app

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

/** The add-a-book search with its contract (SearchBookActivity). */
@RunWith(RobolectricTestRunner::class)
class SearchBooksTest {
    /** The server knows "Walden Two" (a book someone reported). */
    @Before
    fun books() {
        // The call is synchronous, so the report is done before each test starts. The response is
        // closed unread.
        OkHttpClient().newCall(Request.Builder().url(System.getProperty("dalvotia.backend") + "usercenter/submit-missing-book")
            .post("""{"book_name":"Walden Two"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    /**
     * Lays out the whole root view, not just the list, and returns the list so calls can chain.
     * The raw ints give UNSPECIFIED specs.
     */
    private fun RecyclerView.laidOut() = apply { rootView.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) } }

    /** Adding a book found on the server: the pick contract answers the new shelf book. */
    @Test
    fun pickedServerBookIsAddedToTheShelf() {
        // One contract instance both creates the intent and parses the result, so both sides agree
        // on the extras.
        val contract = SearchBookActivity.PickBookContract()
        // isPickOnly = false asks for the picked book to be added to the shelf, not only returned.
        val search = Robolectric.buildActivity(SearchBookActivity::class.java,
            contract.createIntent(app, SearchBookActivity.PickBookContract.Param(isPickOnly = false))).setup().get()
        search.findViewById<com.talribex.uikit.SearchView>(R.id.searchView).setText("Walden Two")
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        // The holder for row 0 is null until the row is laid out, so each poll lays out the view
        // again first.
        waitFor { list.laidOut().findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // The reading-status sheet: closing it keeps the book without a status.
        shadowOf(app).latestPopupWindow.dismiss()
        // takeIf turns false into null, so the wait lasts until the activity finishes itself.
        waitFor { search.isFinishing.takeIf { it } }

        // !! fails the test if the contract reads no book from the result.
        val result = contract.parseResult(shadowOf(search).resultCode, shadowOf(search).resultIntent)!!
        // use closes the Realm after the title is read.
        val title = DatabaseProvider.realm.use { it.where(Book::class.java).equalTo("uuid", result.bookUUID).findFirst()?.title }
        assertEquals("Walden Two", title)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
    }
}
