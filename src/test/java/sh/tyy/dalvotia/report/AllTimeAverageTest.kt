/*
 * Seeds books and notes and lets a StatisticsPresenter finish its first load. It then switches the
 * presenter to a range from the epoch to the end of today and reads the per-month averages it
 * computes. settle drives the main looper in 20 ms steps until a condition holds and the presenter
 * has stopped loading, for at most 40 seconds.
 */
package sh.tyy.dalvotia.report

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.dalvotia.report.model.DateRange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import platform.DateUtils
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import java.util.Date
import java.util.GregorianCalendar

/** The "All" report averages books read and notes written per month over the reading span. */
@RunWith(RobolectricTestRunner::class)
class AllTimeAverageTest {
    @Test
    fun allTimeAveragesArePerMonth() {
        // Four books read from 10 Jan 2023 to 20 Jan 2024: a span of 13 months. 26 notes in it.
        val readDates = listOf(day(2023, 0, 10), day(2023, 4, 1), day(2023, 8, 1), day(2024, 0, 20))
        DatabaseProvider.getDefaultRealm().executeTransaction { r ->
            readDates.forEachIndexed { i, d -> r.copyToRealm(Book().apply { uuid = "all-$i"; title = "Book $i"; readDate = d }) }
            (0 until 26).forEach { i -> r.copyToRealm(Note().apply { uuid = "all-note-$i"; content = "n$i"; createTime = day(2023, i % 12, 15) }) }
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val presenter = StatisticsPresenter(activity, DateRange.year(0))
        presenter.setDelegate(object : ReportCallback {
            override fun onDismiss() {}
            override fun onConfirm() {}
        })
        // The first load must finish before the fields are cleared; otherwise its late results
        // could fill them again and end the second wait too early.
        settle(presenter) { it.summaryValue.bookSummary != null && it.summaryValue.noteData != null }

        // The user picks the "All" segment, as ReportFragment sets it.
        presenter.summaryValue.readBookData = null
        presenter.summaryValue.noteData = null
        presenter.currentRange = DateRange.custom(Date(0L), DateUtils.endOfDay(Date()))
        settle(presenter) { it.summaryValue.readBookData != null && it.summaryValue.noteData != null }

        // 4 books over 13 months is about 0.3077 and 26 notes over 13 months is exactly 2, so both
        // assertions expect averages per month.
        assertEquals(4 / 13f, presenter.summaryValue.readBookData!!.readBookAverage!!, 0.001f)
        assertEquals(2f, presenter.summaryValue.noteData!!.average, 0.001f)
    }

    /**
     * Returns noon on the given day; the month is zero-based, as GregorianCalendar takes it, so 0
     * means January.
     */
    private fun day(year: Int, month: Int, dayOfMonth: Int): Date = GregorianCalendar(year, month, dayOfMonth, 12, 0).time

    private fun settle(presenter: StatisticsPresenter, done: (StatisticsPresenter) -> Boolean) {
        val end = System.currentTimeMillis() + 40_000
        // The loop ends when the condition holds with loading done, or at the deadline; hitting
        // the deadline does not fail the test by itself, but the assertions that follow do.
        while (!(done(presenter) && !presenter.loadingValue) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
