/*
 * Lays out a weekday-labelled grid of day cells, one column per week, and acts as the data source
 * of a contribution chart view. Callers pass reading-status data to updateData(data), which builds
 * a day-to-value map and a date range ending tomorrow. Setting contributionData, or a new column
 * count from onLayout, runs the private updateData(). That method widens the range to fill every
 * visible column, rebuilds the month and year labels, and reloads the chart. The chart then pulls
 * cells through getItem, which turns each index into a date, colours it from clock-in values and
 * reading dates, and caches it until the colours or the range change.
 */
package sh.tyy.dalvotia.clockin

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import platform.dayCountTo
import platform.daysBetween
import platform.startOfDay
import app.charts.contribution.model.ContributionChartView
import app.charts.contribution.model.ContributionColumnTitleItem
import app.charts.contribution.model.ContributionDataSource
import app.charts.contribution.model.ContributionItem
import app.charts.contribution.model.ContributionMainTitleItem
import sh.tyy.charts.histogram.Alignment
import dalvotia.app.R
import sh.tyy.dalvotia.database.ReadingStatus
import sh.tyy.dalvotia.report.ChartTouchHandler
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class ContributionChartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), ContributionDataSource {

    enum class ChartTheme {
        LIGHT,
        DARK
    }

    /**
     * The cache is cleared because cached items hold colours from the previous theme; setting the
     * same theme again does nothing.
     */
    var theme: ChartTheme? = null
        set(value) {
            if (field == value) {
                return
            }
            field = value
            applyTheme()
            cellCache.clear()
            contributionChartView.reloadData()
        }
        get() = field

    var shownArrow: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            contributionChartView.reloadData()
        }

    /**
     * There is no equality check, so assigning even the same object rebuilds the range, the labels
     * and the cache.
     */
    var contributionData: ContributionData? = null
        set(value) {
            field = value
            updateData()
        }

    /**
     * This is set only from onLayout; a change reruns updateData() because the minimum cell count
     * depends on it.
     */
    private var columnCount: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            field = value
            updateData()
        }

    /**
     * This holds the chart's cell count, max(days, columnCount * 7), not a largest value.
     */
    private var maxValue: Int = 0
    private var dateRange: ClosedRange<Date>
    private var monthLabels: List<ContributionColumnTitleItem> = listOf()
    private var yearLabels: List<ContributionMainTitleItem> = listOf()

    /**
     * This is the number of cells needed to fill every visible column; for example, 20 columns
     * need 140 cells.
     */
    private val contributionValueMinLength get() = (columnCount * 7)

    private var labelColor = ContextCompat.getColor(context, R.color.contribution_chart_label_text)
    private var selectedBorderColor = ContextCompat.getColor(context, R.color.contribution_chart_selected_border)
    private var inactiveColor = ContextCompat.getColor(context, R.color.contribution_chart_inactive)
    private var emptyColor = ContextCompat.getColor(context, R.color.contribution_chart_empty)

    /**
     * This scratch calendar is shared by init, both updateData methods, rebuildLabels and getItem,
     * and each of them sets its time before reading it.
     */
    private val calendar = ClockInHelper.getWeekCalendar()
    private val monthFormat = SimpleDateFormat("MMM")
    private val yearFormat = SimpleDateFormat("yyyy")

    private val touchHandler = ChartTouchHandler(context)

    val contributionChartView: ClickableContributionChartView

    /**
     * Cells are keyed by chart index, which only makes sense while dateRange and the colours stay
     * unchanged.
     */
    private val cellCache = mutableMapOf<Int, ContributionItem>()

    /**
     * Shows the clock-ins of data: each "yyyy-MM-dd" value fills its day's cell, from the first
     * clock-in or status date up to today.
     */
    fun updateData(data: ReadingStatusData) {
        val format = SimpleDateFormat("yyyy-MM-dd")
        // Keys are normalised to the start of the day so they match the midnight dates that
        // getItem computes; if two entries fall on the same day, the later one wins in toMap.
        val values = data.values.mapNotNull { v -> format.parse(v.dateString)?.let { it.startOfDay() to v.value } }.toMap()
        val today = Date().startOfDay()
        // The range starts at the earliest clock-in or the status firstDate, whichever is earlier,
        // and falls back to today when both are absent.
        val start = (values.keys + listOfNotNull(data.bookReadingStatus?.firstDate?.startOfDay())).minOrNull() ?: today
        // The end is today plus one day, so the last column always includes today.
        contributionData = ContributionData(values, start..calendar.apply { time = today; add(Calendar.DATE, 1) }.time, data)
    }

    /**
     * A null theme restores the resource colours used at construction. This method does not clear
     * cellCache itself, and only the theme setter does.
     */
    fun applyTheme() {
        val effectiveTheme = theme
        if (effectiveTheme != null) {
        when (effectiveTheme) {
            ChartTheme.LIGHT -> {
                labelColor = Color.parseColor("#4A4A4A")
                selectedBorderColor = Color.parseColor("#6E6E6E")
                inactiveColor = Color.parseColor("#33000000")
                emptyColor = Color.parseColor("#14000000")
            }
            ChartTheme.DARK -> {
                labelColor = Color.WHITE
                selectedBorderColor = Color.WHITE
                inactiveColor = Color.parseColor("#33FFFFFF")
                emptyColor = Color.parseColor("#0CFFFFFF")
            }
        }
        } else {
            labelColor = ContextCompat.getColor(context, R.color.contribution_chart_label_text)
            selectedBorderColor = ContextCompat.getColor(context, R.color.contribution_chart_selected_border)
            inactiveColor = ContextCompat.getColor(context, R.color.contribution_chart_inactive)
            emptyColor = ContextCompat.getColor(context, R.color.contribution_chart_empty)
        }

        (0 until findViewById<LinearLayout>(R.id.weekday_container).childCount).forEach {
            (findViewById<LinearLayout>(R.id.weekday_container).getChildAt(it) as? TextView)?.setTextColor(labelColor)
        }
    }

    /**
     * The checks run in order: a value of exactly 1 wins. Otherwise, once a reading date exists,
     * days from it through readDate (or through today if there is no readDate) are inactive and
     * later days are empty. Otherwise a status image makes the cell inactive. For example, if
     * reading started 5 days ago with no readDate, those 5 days and today are inactive and
     * tomorrow is empty.
     */
    fun getCellColor(date: Date, today: Date, value: Int, image: Drawable?): Int {
        return contributionData?.let { contributionData ->
            val readingDate = contributionData
                .readingStatusData
                ?.bookReadingStatus
                ?.readingDate
                ?.startOfDay()
            if (value == 1) {
                ContextCompat.getColor(context, R.color.dimo_static_dm_blue)
            } else if (readingDate != null && date >= readingDate) {
                if (date <= (contributionData
                        .readingStatusData
                        ?.bookReadingStatus
                        ?.readDate
                        ?.startOfDay() ?: today)) inactiveColor else emptyColor
            } else if (image != null) {
                inactiveColor
            } else {
                emptyColor
            }
        } ?: emptyColor
    }

    /**
     * When several status dates fall on the same day, the read icon takes priority over reading,
     * and reading over want.
     */
    private fun getReadStatusDrawable(date: Date): Drawable? =
        contributionData?.let { data ->
            val read = data.readingStatusData?.bookReadingStatus?.readDate
            if (read != null && read.startOfDay() == date.startOfDay()) {
                ContextCompat.getDrawable(context, R.drawable.read_status_chart_read)
            } else {
                val reading = data.readingStatusData?.bookReadingStatus?.readingDate
                if (reading != null && reading.startOfDay() == date.startOfDay()) {
                    ContextCompat.getDrawable(context, R.drawable.read_status_chart_reading)
                } else {
                    val want = data.readingStatusData?.bookReadingStatus?.wantDate
                    if (want != null && want.startOfDay() == date.startOfDay()) {
                        ContextCompat.getDrawable(context, R.drawable.read_status_chart_want)
                    } else {
                        null
                    }
                }
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_clock_in_contribution_chart_view, this, true)

        contributionChartView = findViewById(R.id.chart_view)
        contributionChartView.clipChildren = true
        // Taps on the chart are forwarded to this layout's own click listener.
        contributionChartView.setOnClickListener {
            callOnClick()
        }

        // The day numbers are rotated to start at the calendar's first weekday; for example, a
        // first day of 2 gives [2,3,4,5,6,7,1].
        val lorder = listOf(1,2,3,4,5,6,7)
        val ch = lorder.subList(lorder.indexOf(calendar.firstDayOfWeek), lorder.size) + lorder.subList(0, lorder.indexOf(calendar.firstDayOfWeek))
        // Anchors the calendar to the current week so that setting DAY_OF_WEEK below yields a real
        // date to format.
        calendar.time = Date()
        val weekdayFormat = SimpleDateFormat("EEE")
        var use: Int = 0
        // Because ch[use * 2] must stay below 7, at most four TextView children can be labelled.
        for (index in 0 until findViewById<LinearLayout>(R.id.weekday_container).childCount) {
            (findViewById<LinearLayout>(R.id.weekday_container).getChildAt(index) as? TextView)?.let { view ->
                // Each label shows every other weekday, starting with the first day of the week
                calendar.set(Calendar.DAY_OF_WEEK, ch[use * 2])
                view.text = weekdayFormat.format(calendar.time)
                view.setTextColor(labelColor)
                use++
            }
        }

        // onLayout subtracts these one-pixel insets when it sizes the columns.
        contributionChartView.drawView.contentEdgeInsets = RectF(1f, 0f, 1f, 1f)
        contributionChartView.alignment = Alignment.RIGHT
        contributionChartView.delegate = this
        // This placeholder satisfies the non-null declaration; getItem never reads it while
        // contributionData is null.
        dateRange = Date()..Date()
    }

    private fun rebuildLabels(range: ClosedRange<Date>) {
        val totalCount = range.start.dayCountTo(range.endInclusive)
        val monthLabels = mutableListOf<Pair<String, Int>>()
        val yearLabels = mutableListOf<Pair<String, Int>>()
        // Only whole weeks are scanned, and each column is tested by its first day.
        for (week in 0 until (totalCount / 7)) {
            calendar.time = range.start
            calendar.add(Calendar.DAY_OF_MONTH, week * 7)
            val date = calendar.time
            // A column whose first day is one of the month's first seven days is the first column
            // starting inside that month, so it gets the month label; a January one also gets the
            // year label.
            if (calendar[Calendar.DAY_OF_MONTH] in 1..7) {
                monthLabels += Pair(monthFormat.format(date), week)
                if (calendar[Calendar.MONTH] == 0) {
                    yearLabels += Pair(yearFormat.format(date), week)
                }
            }
        }

        // The start year is put at column 0 when no January column exists, or when the last year
        // label is past column 14, so the left edge is not left unlabelled.
        if (yearLabels.isEmpty() || yearLabels.lastOrNull()?.second ?: 0 > 14) {
            yearLabels.add(0, Pair(yearFormat.format(range.start), 0))
        }

        // Offsets are in pixels: with an item size of 10 and a spacing of 2, column 3 sits at 36.
        this@ContributionChartLayout.yearLabels = yearLabels.map {
            ContributionMainTitleItem(
                title = it.first,
                offset = it.second * (contributionChartView.drawView.itemSize + contributionChartView.drawView.itemSpacing)
            )
        }

        this@ContributionChartLayout.monthLabels = monthLabels.map {
            ContributionColumnTitleItem(
                title = it.first,
                offset = it.second * (contributionChartView.drawView.itemSize + contributionChartView.drawView.itemSpacing)
            )
        }
    }

    private fun updateData() {
        contributionData?.let { data ->
            if (data.days < contributionValueMinLength) {
                calendar.time = data.displayDateRange.start
                calendar.add(
                    Calendar.DAY_OF_MONTH,
                    -(contributionValueMinLength - data.days)
                )
                dateRange = calendar.time..data.displayDateRange.endInclusive
            } else {
                dateRange = data.displayDateRange
            }
        }

        // When contributionData is null, the previous dateRange is kept and the item count becomes
        // columnCount * 7.
        rebuildLabels(dateRange)
        maxValue = max(contributionData?.days ?: 0, contributionValueMinLength)
        // Indexes now point at different dates, so cached cells are dropped before the reload.
        cellCache.clear()
        contributionChartView.reloadData()

        val lastStatus= contributionData?.readingStatusData?.bookReadingStatus?.latestStatusDate

        // Only a latest status of READ scrolls to that status date.
        if (lastStatus != null && lastStatus.first == ReadingStatus.READ) {
            setOffset(lastStatus.second)
        } else {
            contributionChartView.alignToVisibleIndex()
        }
    }

    override fun getBackgroundDrawable(chartView: ContributionChartView): Drawable? {
        return null
    }

    override fun getTitleItems(chartView: ContributionChartView): List<ContributionColumnTitleItem> {
        return monthLabels
    }

    override fun getItem(chartView: ContributionChartView, index: Int): ContributionItem {
        // With no data, a plain inactive cell is returned and it is not cached.
        val contributionData = contributionData ?: return ContributionItem(inactiveColor, null, null)
        cellCache[index]?.let { return it }

        // Index 0 is dateRange.start, and each index adds one day. The values lookup only hits
        // when this date exactly equals a midnight key.
        calendar.time = dateRange.start
        calendar.add(Calendar.DAY_OF_MONTH, index)
        val date = calendar.time
        val value = contributionData.values[date] ?: 0

        val now = Date().startOfDay()
        val readedDrawable = getReadStatusDrawable(date)
        return ContributionItem(
            backgroundColor = getCellColor(date, now, value, readedDrawable),
            borderColor = if (date.startOfDay() == now) selectedBorderColor else null,
            image = readedDrawable
        ).also {
            cellCache[index] = it
        }
    }

    override fun getValueItems(chartView: ContributionChartView): List<ContributionMainTitleItem> {
        return yearLabels
    }

    override fun getItemCount(chartView: ContributionChartView): Int {
        return maxValue
    }

    override fun getSelectedIndex(chartView: ContributionChartView): Int? {
        // ContributionChartView draws its month and year labels in this value (getHeaderColor).
        return labelColor
    }

    // 转移触屏事件
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        touchHandler.interceptTouch(e, contributionChartView, parent, true)
        return super.onInterceptTouchEvent(e)
    }

    // 调整长宽
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (!changed) {
            return
        }

        // Spacing is added back because n columns take n * size + (n - 1) * spacing. For example,
        // 200 px free with a size of 10 and a spacing of 2 gives floor(202 / 12) = 16 columns.
        val column = floor((width - findViewById<LinearLayout>(R.id.weekday_container).width - contributionChartView.drawView.contentEdgeInsets.left - contributionChartView.drawView.contentEdgeInsets.right + contributionChartView.drawView.itemSpacing) / (contributionChartView.drawView.itemSize + contributionChartView.drawView.itemSpacing))
        // This local width shadows the view's width; with 16 columns it comes to 16 * 12 - 2 + 1 +
        // 1 = 192 px.
        val width = (column * (contributionChartView.drawView.itemSize + contributionChartView.drawView.itemSpacing)) - contributionChartView.drawView.itemSpacing + contributionChartView.drawView.contentEdgeInsets.left + contributionChartView.drawView.contentEdgeInsets.right

        contributionChartView.layoutParams.width = width.toInt()
        contributionChartView.requestLayout()
        // Assigning this last lets a changed count rerun updateData() with the new minimum length.
        columnCount = column.toInt()
    }

    fun setOffset(date: Date) {
        // The offset is computed in a posted task, so it is calculated after the pending reload
        // and layout have run.
        contributionChartView.post {
            val totalRange = dateRange.start.daysBetween(dateRange.endInclusive)
            // The day index of date is clamped to the range, then divided by 7 to get its column.
            val startDate = min(max(0, dateRange.start.daysBetween(date)), totalRange)
            // The target column minus (columnCount - 1) is floored at 0. For example, day 100
            // falls in column 14, and with 10 columns the result is 5.
            contributionChartView.setOffset(max(0, (startDate / 7) - columnCount + 1))
        }
    }
}
