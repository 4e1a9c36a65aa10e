package sh.tyy.dalvotia.clockin

import android.content.Intent
import android.view.View
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import sh.tyy.dalvotia.bookdetail.BookDetailActivity
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager
import java.text.SimpleDateFormat
import java.util.Date

/** A signed-in reader clocks in on a book's page: the back end records today and the book keeps it. */
@RunWith(RobolectricTestRunner::class)
class ClockInTest {
    @Test
    fun clockingInRecordsToday() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000061")
        UserCenterManager.setup(app)
        // The clock-in sound plays from the app's resources.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        val realm = DatabaseProvider.getDefaultRealm()
        realm.executeTransaction { it.copyToRealm(Book().apply { uuid = "clock-in-walden"; title = "Walden" }) }

        val detail = Robolectric.buildActivity(BookDetailActivity::class.java, Intent(app, BookDetailActivity::class.java)
            .putExtra(BookDetailActivity.EXTRA_BOOK_UUID, "clock-in-walden")).setup().get()
        detail.findViewById<View>(R.id.clock_in_button).performClick()

        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val days = waitFor {
            realm.refresh()
            realm.where(Book::class.java).equalTo("uuid", "clock-in-walden").findFirst()!!
                .readingClockInItems.map { it.name }.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(today), days)
    }
}
