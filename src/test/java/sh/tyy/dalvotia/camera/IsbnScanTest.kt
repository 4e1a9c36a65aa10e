package sh.tyy.dalvotia.camera

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor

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
}
