// Stand-in for Caldroid's CaldroidGridAdapter (com.roomorama.caldroid), served only on the old
// support library: the days of one month's grid, weeks starting on Sunday, padded with the
// neighbouring months' days to whole weeks; each day shown as its number unless getView is overridden.
package com.roomorama.caldroid

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import hirondelle.date4j.DateTime

open class CaldroidGridAdapter(
    protected val context: Context?,
    protected val month: Int,
    protected val year: Int,
    protected val caldroidData: MutableMap<String, Any>?,
    protected val extraData: MutableMap<String, Any>?,
) : BaseAdapter() {

    val datetimeList: ArrayList<DateTime> = ArrayList()

    @Suppress("UNCHECKED_CAST")
    val selectedDates: ArrayList<DateTime>? get() = caldroidData?.get(CaldroidFragment.SELECTED_DATES) as ArrayList<DateTime>?

    init {
        val first = DateTime.forDateOnly(year, month, 1)
        var day = first.minusDays(first.weekDay - 1)
        val last = DateTime.forDateOnly(year, month, first.numDaysInMonth)
        val end = last.plusDays(7 - last.weekDay)
        while (day.lteq(end)) {
            datetimeList.add(day)
            day = day.plusDays(1)
        }
    }

    override fun getCount() = datetimeList.size

    override fun getItem(position: Int): Any = datetimeList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? TextView ?: TextView(context).apply { gravity = Gravity.CENTER }
        val date = datetimeList[position]
        view.text = date.day.toString()
        view.isEnabled = date.month == month
        view.isSelected = selectedDates?.contains(date) == true
        return view
    }
}
