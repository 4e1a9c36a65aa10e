/*
 * Seeds a book in the app's default Realm, opens the reading-plan container on its plan tab, taps
 * the start-date field, and confirms the dialog it opens without moving the wheel. The test then
 * expects today's date as yyyy-MM-dd in the field and also in the book's stored reading-plan start
 * time, which it reads after a refresh.
 */
package sh.tyy.dalvotia.reading

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.reading.plan.ReadingPlanContainerActivity
import sh.tyy.dalvotia.reading.plan.ReadingPlanContainerSegmentView
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import java.text.SimpleDateFormat
import java.util.Date

/** The book page's reading plan: the start day picked on the wheel is kept with the book. */
@RunWith(RobolectricTestRunner::class)
class ReadingPlanTest {
    @Test
    fun thePickedStartDayIsKept() {
        DatabaseSetup.initRealm(app)
        val realm = DatabaseProvider.getDefaultRealm()
        realm.executeTransaction { it.copyToRealm(Book().apply { uuid = "plan-walden"; title = "Walden" }) }

        // As the book page opens it from its reading-plan row.
        val screen = Robolectric.buildActivity(ReadingPlanContainerActivity::class.java, Intent(app, ReadingPlanContainerActivity::class.java)
            .putExtra(ReadingPlanContainerActivity.EXTRA_BOOK_UUID, "plan-walden")
            .putExtra(ReadingPlanContainerActivity.EXTRA_SELECTED_TAB, ReadingPlanContainerSegmentView.Segment.PLAN.rawValue)).setup().get()
        val start = waitFor { screen.findViewById<TextView>(R.id.start_date_view) }
        start.performClick()
        // A local helper collects every Button under a view depth-first, so the dialog's OK button
        // can be picked by the platform's ok string rather than by id.
        fun buttons(v: View): List<Button> = when (v) {
            is Button -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
            else -> emptyList()
        }
        buttons(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == app.getString(android.R.string.ok) }.performClick()

        // Today is the expected value because OK is tapped without moving the wheel.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(today, waitFor { start.text.toString().takeIf { it == today } })
        // refresh moves this Realm instance to the latest version, so the write made by the screen
        // is visible to the query.
        realm.refresh()
        assertEquals(today, SimpleDateFormat("yyyy-MM-dd").format(
            realm.where(Book::class.java).equalTo("uuid", "plan-walden").findFirst()!!.peekReadingPlanStartTime()!!))
    }
}
