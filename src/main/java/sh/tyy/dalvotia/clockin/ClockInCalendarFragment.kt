/*
 * Caldroid fragment whose month grids use ClockInCalendarAdapter, passing each new adapter the
 * weak provider reference so cells can query each day.
 */
package sh.tyy.dalvotia.clockin

import com.roomorama.caldroid.CaldroidFragment
import com.roomorama.caldroid.CaldroidGridAdapter
import java.lang.ref.WeakReference

class ClockInCalendarFragment : CaldroidFragment() {
    /**
     * Adapters copy the reference when they are created, so setting it later does not reach grids
     * already built.
     */
    var dataProvider: WeakReference<ClockInDataProvider>? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getNewDatesGridAdapter(month: Int, year: Int): CaldroidGridAdapter {
        return ClockInCalendarAdapter(
            activity,
            dataProvider,
            month,
            year,
            caldroidData,
            extraData
        )
    }
}
