// Stand-in for Caldroid's CaldroidFragment (com.roomorama.caldroid), served only on the old support
// library: a month title with previous and next buttons over a seven-column grid of the month's
// days, made by getNewDatesGridAdapter; it opens on the month given in its arguments, or this one.
// A tapped day goes to the CaldroidListener (setCaldroidListener), as midnight of that day here.
package com.roomorama.caldroid

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import hirondelle.date4j.DateTime
import java.util.TimeZone

open class CaldroidFragment : Fragment() {
    val caldroidData: MutableMap<String, Any> = HashMap()
    val extraData: MutableMap<String, Any> = HashMap()
    private var month = 0
    private var year = 0
    private var title: TextView? = null
    private var grid: GridView? = null
    private var caldroidListener: CaldroidListener? = null

    fun setCaldroidListener(listener: CaldroidListener?) {
        caldroidListener = listener
    }

    open fun getNewDatesGridAdapter(month: Int, year: Int): CaldroidGridAdapter =
        CaldroidGridAdapter(activity, month, year, caldroidData, extraData)

    /**
     * No row of weekday names is drawn above the grid and no long-click listener is set, unlike
     * Caldroid, which heads its grid with weekday titles and reports long presses through
     * onLongClickDate.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val today = DateTime.today(TimeZone.getDefault())
        month = arguments?.getInt(MONTH, today.month) ?: today.month
        year = arguments?.getInt(YEAR, today.year) ?: today.year
        val context = inflater.context
        val header = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(Button(context).apply { text = "‹"; setOnClickListener { move(-1) } })
            addView(TextView(context).apply { gravity = Gravity.CENTER; title = this }, LinearLayout.LayoutParams(0, -2, 1f))
            addView(Button(context).apply { text = "›"; setOnClickListener { move(1) } })
        }
        grid = GridView(context).apply {
            numColumns = 7
            setOnItemClickListener { parent, view, position, _ ->
                val day = parent.adapter.getItem(position) as DateTime
                caldroidListener?.onSelectDate(java.util.Date(day.getMilliseconds(TimeZone.getDefault())), view)
            }
        }
        refreshView()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(grid)
        }
    }

    /**
     * The listener is not told of the new month here; Caldroid calls the listener's onChangeMonth
     * whenever the month changes.
     */
    private fun move(months: Int) {
        val index = year * 12 + (month - 1) + months
        year = index / 12
        month = index % 12 + 1
        refreshView()
    }

    fun refreshView() {
        val grid = grid ?: return
        title?.text = String.format("%04d-%02d", year, month)
        grid.adapter = getNewDatesGridAdapter(month, year)
    }

    override fun onDestroyView() {
        grid = null
        title = null
        super.onDestroyView()
    }

    companion object {
        const val MONTH = "month"
        const val YEAR = "year"
        const val SELECTED_DATES = "selectedDates"
    }
}
