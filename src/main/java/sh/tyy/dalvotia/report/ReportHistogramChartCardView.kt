/*
 * A report card that shows a histogram chart, a statistics view, a lock overlay and a loading
 * overlay with an animated logo. The init block inflates the layout and sets up the chart's value
 * labels and separator, and unlockView reapplies the card's backgrounds and colours after the base
 * class unlocks. Most child views are looked up by id on each access, and only the logo and
 * loading views are kept in fields. setLocked and setLoading each recompute clipChildren from the
 * lock state and the loading or loaded state. Every intercepted touch goes through the gesture
 * handler before the default interception runs.
 */
package sh.tyy.dalvotia.report

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.talribex.dimo.logo.DimoLogoView
import platform.DimensionUtils
import sh.tyy.charts.histogram.HistogramChartDrawView
import sh.tyy.charts.histogram.HistogramChartView
import dalvotia.app.R

@SuppressLint("ClickableViewAccessibility")
class ReportHistogramChartCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LockableReportLayout(context, attrs, defStyleAttr) {

    /**
     * One handler per card, fed every event that reaches onInterceptTouchEvent.
     */
    private val gestureHandler = ChartTouchHandler(context)
    private val logoView: DimoLogoView
    private val loadingView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.report_histogram_chart_card_view, this, true)
        chartView.apply {
            averageHorizontalInsets = Pair(0, DimensionUtils.dpToPx(-16f))
            drawView.apply {
                drawValueEnabled = true
                valueTextSize = DimensionUtils.sp(10)
                // The same separator style is set again in unlockView, so a change here must be
                // repeated there.
                separatorStyle = (HistogramChartDrawView.SeparatorStyle(
                    ContextCompat.getColor(context, R.color.char_separator_color),
                    DimensionUtils.dpToPxF(1f)
                ))
            }
        }
        logoView = findViewById(R.id.logo_view)
        loadingView = findViewById(R.id.loading_view)
    }

    /**
     * The base class unlocks first. After that, each background, colour and separator style is set
     * again, using the same values as at construction.
     */
    override fun unlockView() {
        super.unlockView()
        findViewById<RelativeLayout>(R.id.report_histogram_chart_card_view_container).background = ContextCompat.getDrawable(context, R.drawable.report_card_view_bg)
        findViewById<View>(R.id.separator).setBackgroundColor(ContextCompat.getColor(context, R.color.chart_card_view))
        findViewById<ReportStatisticsView>(R.id.statistics_view).apply {
            applyDefaultColors()
            dateColor = ContextCompat.getColor(context, R.color.date_text)
        }
        loadingView.setBackgroundColor(ContextCompat.getColor(context, R.color.dimo_background))
        findViewById<ReportLockView>(R.id.lock_view).background = ContextCompat.getDrawable(context, R.drawable.statistics_read_book_lock)
        chartView.drawView.separatorStyle = (HistogramChartDrawView.SeparatorStyle(
            ContextCompat.getColor(context, R.color.char_separator_color),
            DimensionUtils.dpToPxF(1f)
        ))
    }

    /**
     * This getter calls findViewById on every access. That is why the init block can use it: the
     * layout is already inflated by then, even though this property is declared later.
     */
    val chartView: HistogramChartView
        get() = findViewById(R.id.chart_view)

    override val lockView: ReportLockView
        get() = findViewById(R.id.lock_view)

    override val statisticsView: ReportStatisticsView
        get() = findViewById(R.id.statistics_view)

    /**
     * The locked state is read from the lock view's visibility, so it follows whatever setLocked
     * last applied.
     */
    override fun isLocked(): Boolean {
        return lockView.visibility == View.VISIBLE
    }

    /**
     * The handler only observes the event, given the chart, the parent and the chart's scroll
     * flag. The return value still comes from super, so the handler never decides interception
     * itself.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        gestureHandler.interceptTouch(e, chartView, parent, chartView.isScrollEnabled)
        return super.onInterceptTouchEvent(e)
    }

    override fun setLoading(value: Boolean) {
        super.setLoading(value)
        // Loading uses INVISIBLE, which keeps the overlay's layout space. Lock uses GONE.
        loadingView.visibility = if (value) View.VISIBLE else View.INVISIBLE
        // Clipping is on when the card is locked or loading. For example, an unlocked card that is
        // not loading gets false.
        clipChildren = isLocked() || value
        // The logo animation follows the base class's loaded state, not the value passed in.
        if (isStatisticsLoaded()) {
            logoView.beginAnimation()
        } else {
            logoView.stopAnimator()
        }
    }

    override fun setLocked(value: Boolean) {
        lockView.visibility = if (value) View.VISIBLE else View.GONE
        // Unlike setLoading, this uses the loaded state instead of the loading flag.
        clipChildren = value || isStatisticsLoaded()
        statisticsView.setValueHidden(value)
    }
}
