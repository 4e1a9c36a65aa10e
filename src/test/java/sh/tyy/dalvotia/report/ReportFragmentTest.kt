package sh.tyy.dalvotia.report

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import dalvotia.app.R
import io.realm.Realm
import io.realm.RealmConfiguration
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
import java.util.Calendar
import java.util.Date

/** The statistics tab counts the books read this year and in all, from the database. */
@RunWith(RobolectricTestRunner::class)
class ReportFragmentTest {
    @Test
    fun theTabShowsTheReadCountsOfTheShelf() {
        val app = RuntimeEnvironment.getApplication()
        Realm.init(app)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().name("report-test.realm").schemaVersion(12).migration(NoteMigration()).build()
        )
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.time
        DatabaseProvider.getDefaultRealm().executeTransaction { r ->
            r.copyToRealm(Book().apply { uuid = "a"; title = "Walden"; readDate = Date() })
            r.copyToRealm(Book().apply { uuid = "b"; title = "Emma"; readDate = lastYear })
            r.copyToRealm(Book().apply { uuid = "c"; title = "Ulysses"; readingDate = Date() })
        }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ReportFragment()).commitNow()

        val total = activity.findViewById<ReportStatisticsView>(R.id.total_statistics_view)
        val recent = activity.findViewById<ReportStatisticsView>(R.id.recent_statistics_view)
        val end = System.currentTimeMillis() + 40_000
        while (total.countingText != "2" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("2", total.countingText)
        assertEquals("1", recent.countingText)
    }
}
