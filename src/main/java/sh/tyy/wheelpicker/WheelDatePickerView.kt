/*
 * Every wheel change, by the user or by code, reruns updateRanges, which recomputes the year,
 * month and day bounds from minDate, maxDate and the year and month now shown; setting either date
 * reruns it as well. The month wheel shows 1 to 12 while the month getter and setDate use 0 to 11,
 * and init starts the wheels at today.
 */
package sh.tyy.wheelpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * A date picker of three wheels (year, month, day) kept between minDate and maxDate. month counts
 * from 0, as Calendar.MONTH does.
 */
class WheelDatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val yearWheel = NumberPicker(context)
    private val monthWheel = NumberPicker(context)
    private val dayWheel = NumberPicker(context)

    var minDate: Date? = null
        set(value) {
            field = value
            updateRanges()
        }

    var maxDate: Date? = null
        set(value) {
            field = value
            updateRanges()
        }

    val year: Int get() = yearWheel.value
    val month: Int get() = monthWheel.value - 1
    val day: Int get() = dayWheel.value

    init {
        orientation = HORIZONTAL
        for (wheel in listOf(yearWheel, monthWheel, dayWheel)) {
            wheel.wrapSelectorWheel = false
            wheel.setOnValueChangedListener { _, _, _ -> updateRanges() }
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        val now = Calendar.getInstance()
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Ranges are refreshed before each wheel is set, so the month and day bounds follow the new
     * year and month; NumberPicker clamps a value outside its range.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        updateRanges()
        yearWheel.value = year
        updateRanges()
        monthWheel.value = month + 1
        updateRanges()
        dayWheel.value = day
    }

    private fun calendarOf(date: Date?) = date?.let { Calendar.getInstance().apply { time = it } }

    /** Narrows each wheel to the dates between minDate and maxDate for the wheels before it. */
    private fun updateRanges() {
        val min = calendarOf(minDate)
        val max = calendarOf(maxDate)
        // Without bounds the years run from 1900 to 2100.
        yearWheel.minValue = min?.get(Calendar.YEAR) ?: 1900
        yearWheel.maxValue = max?.get(Calendar.YEAR) ?: 2100
        val y = yearWheel.value
        val atMinYear = min != null && y == min.get(Calendar.YEAR)
        val atMaxYear = max != null && y == max.get(Calendar.YEAR)
        // Example: with minDate in March of the year shown, months run 3 to 12; if March is also
        // shown and minDate's day is 15, days run 15 to 31.
        monthWheel.minValue = if (atMinYear) min.get(Calendar.MONTH) + 1 else 1
        monthWheel.maxValue = if (atMaxYear) max.get(Calendar.MONTH) + 1 else 12
        val m = monthWheel.value - 1
        // The real month length, e.g. February 2024 gives 29 and February 2023 gives 28.
        val days = GregorianCalendar(y, m, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
        dayWheel.minValue = if (atMinYear && m == min.get(Calendar.MONTH)) min.get(Calendar.DAY_OF_MONTH) else 1
        dayWheel.maxValue = if (atMaxYear && m == max.get(Calendar.MONTH)) max.get(Calendar.DAY_OF_MONTH) else days
    }
}
