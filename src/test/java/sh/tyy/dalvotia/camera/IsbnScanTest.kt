package sh.tyy.dalvotia.camera

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import service.ServiceHost
import sh.tyy.dalvotia.database.BookReadingStatus
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import standin.server.holdBook
import java.util.Date

/**
 * The ISBN scanner (opened from the shelf) starts the barcode scanner's camera; on a device
 * without one (as here: the scanner stand-in finds none) the screen says the camera can't open.
 */
@RunWith(RobolectricTestRunner::class)
class IsbnScanTest {
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theScannerReportsAMissingCamera() {
        AccountTesting.backend()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        Robolectric.buildActivity(ISBNScanActivity::class.java, Intent(app, ISBNScanActivity::class.java)).setup()

        val toast = waitFor { ShadowToast.getLatestToast() }
        assertEquals(listOf(app.getString(R.string.scan_error_open_camera)), texts(toast.view!!).filter { it.isNotEmpty() })
    }

    /** A scanned barcode of a book the search holds joins the list, and the screen counts it. */
    @Test
    fun aScannedBookIsCounted() {
        AccountTesting.backend().holdBook("Walden", "Henry David Thoreau", "9787111123453")
        val screen = Robolectric.buildActivity(ISBNScanActivity::class.java, Intent(app, ISBNScanActivity::class.java)).setup().get()

        screen.onScanQRCodeSuccess("978-7-111-12345-3")

        val count = screen.findViewById<TextView>(R.id.text_view)
        val shown = waitFor { count.text.toString().takeIf { count.visibility == View.VISIBLE } }
        assertTrue(shown, "1" in shown)
    }

    /** A scanned book marked read and then cleared shows no status in its row. */
    @Test
    fun aClearedReadingStatusLeavesTheRow() {
        AccountTesting.backend().holdBook("Walden", "Henry David Thoreau", "9787111123453")
        val screen = Robolectric.buildActivity(ISBNScanActivity::class.java, Intent(app, ISBNScanActivity::class.java)).setup().get()
        screen.onScanQRCodeSuccess("978-7-111-12345-3")
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_book)
        val adapter = list.adapter as BookListAdapter
        val id = waitFor { adapter.books.singleOrNull() }.book.id
        fun label(): String {
            list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
            return list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.reading_stadus_text).text.toString()
        }

        adapter.updateReadingStatus(id, BookReadingStatus(null, null, Date()))
        assertTrue(label().isNotEmpty())
        adapter.updateReadingStatus(id, null)

        assertEquals("", label())
    }

    /** A search that fails (no network) leaves the scanner spotting, so the next barcode is read. */
    @Test
    fun aFailedSearchKeepsScanning() {
        AccountTesting.backend()
        val screen = Robolectric.buildActivity(ISBNScanActivity::class.java, Intent(app, ISBNScanActivity::class.java)).setup().get()
        val backend = System.getProperty(ServiceHost.PROPERTY)
        System.setProperty(ServiceHost.PROPERTY, "http://127.0.0.1:1/")
        try {
            // The scanner view pauses spotting when it reports a barcode.
            screen.zxingView!!.stopSpot()
            screen.onScanQRCodeSuccess("9787111123453")
            waitFor { ShadowDialog.getLatestDialog()?.takeIf { !it.isShowing } }
        } finally {
            System.setProperty(ServiceHost.PROPERTY, backend)
        }

        assertTrue(ReflectionHelpers.getField<Boolean>(screen.zxingView, "spotting"))
    }

    /** A scanned book's row is free for reuse once the list has laid it out: its add animation ends. */
    @Test
    fun aScannedBooksRowFinishesItsAddAnimation() {
        AccountTesting.backend().holdBook("Walden", "Henry David Thoreau", "9787111123453")
        val screen = Robolectric.buildActivity(ISBNScanActivity::class.java, Intent(app, ISBNScanActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_book)
        fun layOut() = list.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        layOut()

        screen.onScanQRCodeSuccess("978-7-111-12345-3")
        waitFor { (list.adapter as BookListAdapter).books.singleOrNull() }

        assertTrue(layOut().findViewHolderForAdapterPosition(0)!!.isRecyclable)
    }
}
