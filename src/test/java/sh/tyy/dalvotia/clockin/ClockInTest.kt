/*
 * Checks that clocking in, from the book page's button or from today's cell in the reading plan
 * calendar, leaves today's date on the stored book. Each test stores a signed-in user, sets up the
 * user center and inserts a Book with a fixed UUID straight into the default Realm. It opens the
 * screen for that UUID and taps. It then polls Realm until the book's clock-in items are not
 * empty, and compares their names with today as yyyy-MM-dd in the default time zone.
 */
package sh.tyy.dalvotia.clockin

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import hirondelle.date4j.DateTime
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
import sh.tyy.dalvotia.reading.plan.ReadingPlanContainerActivity
import sh.tyy.dalvotia.reading.plan.ReadingPlanContainerSegmentView
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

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
            // refresh() brings this Realm instance up to date with writes committed elsewhere
            // before each query, so a clock-in stored later is seen.
            realm.refresh()
            realm.where(Book::class.java).equalTo("uuid", "clock-in-walden").findFirst()!!
                .readingClockInItems.map { it.name }.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(today), days)
    }

    /** The reading plan's calendar: tapping today, with the book being read, clocks in. */
    @Test
    fun tappingTodayOnTheCalendarClocksIn() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000062")
        UserCenterManager.setup(app)
        val realm = DatabaseProvider.getDefaultRealm()
        // readingDate set to now marks the book as being read, which the test's doc requires for
        // the calendar to clock in.
        realm.executeTransaction { it.copyToRealm(Book().apply { uuid = "calendar-walden"; title = "Walden"; readingDate = Date() }) }

        // As the book page opens it from its clock-in chart.
        val screen = Robolectric.buildActivity(ReadingPlanContainerActivity::class.java, Intent(app, ReadingPlanContainerActivity::class.java)
            .putExtra(ReadingPlanContainerActivity.EXTRA_BOOK_UUID, "calendar-walden")
            .putExtra(ReadingPlanContainerActivity.EXTRA_SELECTED_TAB, ReadingPlanContainerSegmentView.Segment.HISTORY.rawValue)).setup().get()
        // Searches the view tree depth-first and returns the first GridView, or null if there is
        // none.
        fun grid(v: View): GridView? = v as? GridView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { grid(g.getChildAt(it)) } }
        val days = waitFor { grid(screen.window.decorView)?.takeIf { it.adapter != null } }
        // first() throws if no cell's item equals today's DateTime in the default time zone.
        val today = (0 until days.adapter.count).first { days.adapter.getItem(it) == DateTime.today(TimeZone.getDefault()) }
        // The cell is built through the adapter rather than found among children, and today's
        // index serves as both position and id.
        days.performItemClick(days.adapter.getView(today, null, days), today, today.toLong())

        val record = waitFor {
            realm.refresh()
            realm.where(Book::class.java).equalTo("uuid", "calendar-walden").findFirst()!!
                .readingClockInItems.map { it.name }.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(SimpleDateFormat("yyyy-MM-dd").format(Date())), record)
    }
}
