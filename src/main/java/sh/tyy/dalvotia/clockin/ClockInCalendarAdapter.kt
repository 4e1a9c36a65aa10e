/*
 * Builds each Caldroid day cell as a ClockInCalendarCell. It turns the grid's DateTime into a
 * java.util.Date and asks the weakly held ClockInDataProvider whether that day is activated or
 * checkable and which icon it shows. The checked state comes from the grid's selected dates, and
 * days outside the displayed month are disabled.
 */
package sh.tyy.dalvotia.clockin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.roomorama.caldroid.CaldroidGridAdapter
import dalvotia.app.R
import sh.tyy.dalvotia.database.BookReadingStatus
import java.lang.ref.WeakReference
import java.util.Calendar

class ClockInCalendarAdapter(
    context: Context?,
    private val dataProvider: WeakReference<ClockInDataProvider>?,
    month: Int,
    year: Int,
    caldroidData: MutableMap<String, Any>?,
    extraData: MutableMap<String, Any>?
) : CaldroidGridAdapter(
    context,
    month,
    year,
    caldroidData,
    extraData
) {
    private val calendar = ClockInHelper.getWeekCalendar()

    var record: BookReadingStatus? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val cellView = (convertView ?: inflater.inflate(R.layout.cell_clock_in_caldroid, parent, false)) as ClockInCalendarCell
        val dateTime = this.datetimeList.getOrNull(position) ?: return cellView
        // The shared calendar is cleared first so no time or field left from the previous cell
        // leaks into this date.
        calendar.clear()
        calendar[Calendar.YEAR] = dateTime.year
        // DateTime months start at 1 and Calendar months at 0, so March (3) becomes 2.
        calendar[Calendar.MONTH] = dateTime.month - 1
        calendar[Calendar.DAY_OF_MONTH] = dateTime.day
        val date = calendar.time
        // If the provider has been released, every flag below falls back to false and the icon to
        // null.
        val callback = dataProvider?.get()
        val month = dateTime.month
        cellView.cellEnabled =
            if (month == null) false else month == this.month
        cellView.text = dateTime.day.toString()
        cellView.cellActivated = callback?.isActivatedDate(date) ?: false
        cellView.cellCheckable = callback?.isCheckableDate(date) ?: false
        val selectedDates = this.selectedDates
        cellView.cellChecked = selectedDates != null && selectedDates.indexOf(dateTime) != -1
        cellView.icon = callback?.getIconForDate(date)
        return cellView
    }
}
