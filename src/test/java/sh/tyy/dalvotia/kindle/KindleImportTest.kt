/*
 * Runs a Kindle clippings import from end to end on its own Realm file. A book is seeded, a
 * clippings text is posted to the back end's kindle endpoint, and the code in the returned page is
 * typed into the remote-code screen. The clippings screen that this starts is built from the
 * started intent. Its first row opens a book picker, and a hand-made picker result chooses the
 * seeded book before the import is completed. The test then reads the book's notes back from
 * Realm.
 */
package sh.tyy.dalvotia.kindle

import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import dalvotia.app.R
import io.realm.Realm
import io.realm.RealmConfiguration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.NoteMigration

/** Kindle clippings uploaded to the (stand-in) back end are fetched by their code and imported into a book. */
@RunWith(RobolectricTestRunner::class)
class KindleImportTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun clippingsFetchedByCodeLandInTheChosenBook() {
        // A separately named Realm file with the app's migration becomes the default, so
        // DatabaseProvider sees the book seeded below.
        Realm.init(app)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().name("kindle-test.realm").schemaVersion(12).migration(NoteMigration()).build()
        )
        DatabaseProvider.getDefaultRealm().executeTransaction { it.copyToRealm(Book().apply { uuid = "walden"; title = "Walden" }) }

        // One clipping in the Kindle export layout: a title with the author, a metadata line, a
        // blank line, the highlight and the separator line, all ending in CRLF.
        val clippings = "Walden (Henry David Thoreau)\r\n" +
            "- Your Highlight Location 120-125 | Added on Monday, May 1, 2023 10:15:30 PM\r\n\r\n" +
            "Simplify, simplify.\r\n==========\r\n"
        val page = OkHttpClient().newCall(Request.Builder().url(System.getProperty("dalvotia.backend") + "kindle")
            .post(clippings.toRequestBody("text/plain".toMediaType())).build()).execute().use { it.body!!.string() }
        // The code is taken from the element with id code in the returned HTML; if the page lacks
        // it, find returns null and the !! fails the test there.
        val code = Regex("id=\"code\">(\\w+)<").find(page)!!.groupValues[1]

        val codeScreen = Robolectric.buildActivity(KindleRemoteCodeActivity::class.java).setup().get()
        codeScreen.findViewById<EditText>(R.id.edit_text).setText(code)
        codeScreen.findViewById<View>(R.id.done_btn).performClick()
        // The intent is read from the application's shadow after polling, because the code screen
        // starts the next screen through the app context.
        val opened = waitFor { shadowOf(app).nextStartedActivity }

        val controller = Robolectric.buildActivity(KindleClippingsActivity::class.java, opened).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Measuring and laying out the RecyclerView creates its view holders; without this,
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        // The picker covers the list; the user picks Walden and comes back: the result arrives
        // after onStart and before onResume.
        controller.pause().stop().restart()
        // The result carries the seeded book's uuid, walden, under bookUUID and a target of 0.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("bookUUID", "walden").putExtra("target", 0))
        controller.resume()
        screen.findViewById<View>(R.id.complete_button).performClick()

        val book = DatabaseProvider.getDefaultRealm().where(Book::class.java).equalTo("uuid", "walden").findFirst()!!
        assertEquals(listOf("Simplify, simplify."), book.notes.map { it.content })
    }
}
