/*
 * Hosts ReportFragment in a bare AppCompatActivity and checks what it shows from Realm. The first
 * test seeds three books on a separately named Realm file and polls until the total count reads 2.
 * It then checks the recent count and which segment buttons are locked. The second test signs in a
 * stored VIP user, opens the reading-status detail from the fragment, and looks for the seeded
 * title in that screen's list.
 */
package sh.tyy.dalvotia.report

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import dalvotia.app.R
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.NoteMigration
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date

/** The statistics tab counts the books read this year and in all, from the database; only ALL is locked for a free user. */
@RunWith(RobolectricTestRunner::class)
class ReportFragmentTest {
    @Test
    fun theTabShowsTheReadCountsOfTheShelf() {
        val app = RuntimeEnvironment.getApplication()
        Realm.init(app)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().name("report-test.realm").schemaVersion(12).migration(NoteMigration()).build()
        )
        // This date is one year before now, so Emma counts in the total but falls outside the
        // current year.
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.time
        DatabaseProvider.getDefaultRealm().executeTransaction { r ->
            r.copyToRealm(Book().apply { uuid = "a"; title = "Walden"; readDate = Date() })
            r.copyToRealm(Book().apply { uuid = "b"; title = "Emma"; readDate = lastYear })
            // Ulysses has only readingDate, not readDate, so it counts in neither figure: the
            // total of 2 is Walden and Emma, and the recent 1 is Walden alone.
            r.copyToRealm(Book().apply { uuid = "c"; title = "Ulysses"; readingDate = Date() })
        }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views can be looked up right
        // after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ReportFragment()).commitNow()

        val total = activity.findViewById<ReportStatisticsView>(R.id.total_statistics_view)
        val recent = activity.findViewById<ReportStatisticsView>(R.id.recent_statistics_view)
        val end = System.currentTimeMillis() + 40_000
        // Polls in 20 ms steps for up to 40 seconds; only the total is awaited, and the recent
        // count is read right after it.
        while (total.countingText != "2" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("2", total.countingText)
        assertEquals("1", recent.countingText)
        // A free user sees a lock on ALL only.
        assertEquals(listOf(false, false, false, true), listOf(R.id.week_btn, R.id.month_btn, R.id.year_btn, R.id.all_btn)
            .map { activity.findViewById<ReportSegmentButton>(it).isLocked() })
    }

    /** A member opens the reading-status card's detail: the year's books, listed under their status. */
    @Test
    fun theStatusDetailListsTheYearsBooks() {
        val server = AccountTesting.backend()
        // vip = true makes the stored user a member before the user center is set up.
        AccountTesting.storedUser(server, "13800000071", vip = true)
        UserCenterManager.setup(AccountTesting.app)
        // Emma is marked as being read now, which places her in this year's reading-status detail.
        DatabaseProvider.getDefaultRealm().executeTransaction { r ->
            r.copyToRealm(Book().apply { uuid = "status-emma"; title = "Emma"; readingDate = Date() })
        }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ReportFragment()).commitNow()
        // waitFor polls until the detail button exists before tapping it.
        waitFor { activity.findViewById<View>(R.id.detail_btn) }.performClick()
        val opened = shadowOf(activity).nextStartedActivity

        val detail = Robolectric.buildActivity(ReportReadingStatusActivity::class.java, opened).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for at least two adapter items before layout; titles are then read from each
        // child's text_title, and children without one are skipped.
        waitFor { list.adapter?.takeIf { it.itemCount >= 2 } }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.text_title)?.text?.toString() }
        assertTrue(titles.toString(), "Emma" in titles)
    }
}
