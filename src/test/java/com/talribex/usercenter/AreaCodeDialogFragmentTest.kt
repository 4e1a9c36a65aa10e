/*
 * Shows AreaCodeDialogFragment over a bare AppCompat activity and listens for its result through
 * the fragment manager under REQUEST_KEY. It checks that the list starts with more than 50 codes,
 * that a search narrows it, and that tapping a row sends that code under RESULT_KEY.
 */
package com.talribex.usercenter

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.talribex.uikit.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RobolectricTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The area-code sheet of the phone login: lists the bundled codes, filters, returns the pick. */
@RunWith(RobolectricTestRunner::class)
class AreaCodeDialogFragmentTest {

    @Test
    fun searchFiltersAndTapReturnsCode() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked: String? = null
        activity.supportFragmentManager.setFragmentResultListener(AreaCodeDialogFragment.REQUEST_KEY, activity) { _, b ->
            picked = b.getString(AreaCodeDialogFragment.RESULT_KEY)
        }
        val sheet = AreaCodeDialogFragment()
        sheet.show(activity.supportFragmentManager, AreaCodeDialogFragment.TAG)
        // Idling runs the show transaction, so requireDialog below has a dialog.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = sheet.requireDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(list.adapter!!.itemCount > 50)

        dialog.findViewById<SearchView>(R.id.search_view).setText("852")
        // No idle comes between setText and this check, so the filter must update the adapter
        // synchronously.
        assertEquals(1, list.adapter!!.itemCount)

        // measure(0, 0) passes unspecified specs; the layout then gives the list a 1000×2000
        // frame, so row 0 gets a view holder.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Idling lets the fragment result reach the listener before picked is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("852", picked)
    }
}
