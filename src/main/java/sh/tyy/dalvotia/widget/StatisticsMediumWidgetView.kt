/*
 * Renders the medium statistics widget, inflated from statistics_medium_value_view, with a year
 * label, a book count and an eight-slot monthly histogram with an average value. The constructor
 * inflates the layout, binds the three views, shows a count of 0 and the current year, and sets
 * the chart up as a static page. Callers then set bookCount and year and pass bars to
 * setMonthlyData. They may also set forceDayMode to swap backgrounds and text colours.
 */
package sh.tyy.dalvotia.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.histogram.HistogramItem
import app.histogram.StatefulColor
import platform.DateUtils
import platform.DimensionUtils
import sh.tyy.charts.histogram.HistogramChartView
import dalvotia.app.R
import sh.tyy.dalvotia.widget.model.WidgetItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 中小尺寸widget界面 用于显示统计
 */
class StatisticsMediumWidgetView : RelativeLayout {
    /**
     * 是否强制日间模式
     */
    var forceDayMode: Boolean = false
        set(value) {
            // When true, the day backgrounds and the fixed dark text colour are used; when false,
            // the dark backgrounds and widget_text_color. Only the year and description text are
            // recoloured, and the number text keeps its layout colour.
            field = value
            // 根布局背景
            findViewById<View>(R.id.statistics_root_view).background = if (value) {
                ContextCompat.getDrawable(context, R.drawable.statistics_widget_bg)
            } else {
                ContextCompat.getDrawable(context, R.drawable.statistics_widget_dark_bg)
            }
            // 图案布局背景
            findViewById<View>(R.id.gradient_view).background = if (value) {
                ContextCompat.getDrawable(context, R.drawable.statistics_medium_widget_small_value_day_bg)
            } else {
                ContextCompat.getDrawable(context, R.drawable.statistics_medium_widget_small_value_bg)
            }
            // 文字
            val textColor = Color.parseColor("#3e4148")
            val reverseTextColor = context.resources.getColor(R.color.widget_text_color)
            yearView.setTextColor(if (value) textColor else reverseTextColor)
            findViewById<TextView>(R.id.desc_text_view).setTextColor(if (value) textColor else reverseTextColor)
        }

    private val yearView: TextView
    private val numberView: TextView
    private val chartView: HistogramChartView

    /**
     * The current month's item gets blue in all three style slots. Every other month gets white in
     * the first slot and grey in the other two.
     */
    private val whiteStyle = StatefulColor(context.resources.getColor(R.color.dimoWhite))
    private val greyStyle = StatefulColor(Color.parseColor("#9aa1a9"))
    private val blueStyle = StatefulColor(context.resources.getColor(R.color.dimo_static_dodger_blue))
    /**
     * Gives the short month name in the device default locale, for example "Mar" in English.
     */
    private val monthFormat = SimpleDateFormat("MMM")

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)


    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.statistics_medium_value_view, this, true)

        yearView = findViewById(R.id.year_text_view)
        numberView = findViewById(R.id.number_text_view)
        chartView = findViewById(R.id.chart_view)

        // bookCount is already 0 here because property initializers run before this constructor
        // body, so the view starts at "0".
        numberView.text = bookCount.toString()
        val c = Calendar.getInstance().apply {
            time = Date()
        }
        year = c.get(Calendar.YEAR).toString()
        chartView.apply {
            // With eight slots and both scrolling and selection off, the chart is a fixed,
            // read-only page, and each bar prints its value at 10sp.
            itemCountOfPage = 8
            drawView.drawValueEnabled = true
            isScrollEnabled = false
            selectEnabled = false
            drawView.valueTextSize = DimensionUtils.spToPx(10)
            averageHorizontalInsets = Pair(0, DimensionUtils.dpToPx(-12f))
        }
    }

    fun setMonthlyData(items: List<WidgetItem>, monthAverage: Float) {
        val calendar = Calendar.getInstance()
        val current = Date()
        calendar.time = current
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        // Each month is resolved inside the current year, so item.month is a Calendar month index
        // (0 = January). An item is highlighted only when it matches today's month.
        var mDate = DateUtils.startOfYear(current)
        val histogramItems = ArrayList<HistogramItem>(items.size)
        for (item in items) {
            calendar.time = mDate
            calendar.set(Calendar.MONTH, item.month)
            val isToday = calendar.get(Calendar.MONTH) == currentMonth && calendar.get(Calendar.YEAR) == currentYear
            // A null value gives an empty label and a zero-height bar, while a value of 5 gives
            // the label "5" and a height of 5f.
            histogramItems.add(
                HistogramItem(
                    if (isToday) blueStyle else whiteStyle,
                    if (isToday) blueStyle else greyStyle,
                    if (isToday) blueStyle else greyStyle,
                    monthFormat.format(calendar.time),
                    if (item.value == null) "" else "${item.value}",
                    (item.value ?: 0).toFloat()
                )
            )
        }
        // average value text
        val split = if (Math.floor(monthAverage.toDouble()) == monthAverage.toDouble())
            monthAverage.toInt().toString() else String.format("%.1f", monthAverage)
        // Whole averages drop the decimal, so 12.0 becomes "12". Other averages keep one place in
        // the default locale, so 12.34 becomes "12.3".
        val averageInfo = HistogramChartView.Average(monthAverage, split)
        chartView.setItems(histogramItems, averageInfo)
    }

    var bookCount: Int = 0
        set(value) {
            field = value
            numberView.text = value.toString()
        }

    var year: String?
        get() = yearView.text.toString()
        set(value) {
            yearView.text = value
        }
}
