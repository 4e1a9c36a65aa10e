/*
 * A report card that inflates a titled layout with a help icon, a contribution chart and a loading
 * overlay holding an animated logo. Child views are looked up by id on each access rather than
 * cached. isLoading keeps a backing flag and, on each set, shows or hides the overlay and starts
 * or stops the logo animation. applyTheme reapplies colors and the icon, then themes the chart.
 * Every intercepted touch is first passed to ChartTouchHandler with the chart and parent before
 * the default interception decides.
 */
package sh.tyy.dalvotia.reading.plan

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talribex.dimo.logo.DimoLogoView
import dalvotia.app.R
import sh.tyy.dalvotia.clockin.ContributionChartLayout
import sh.tyy.dalvotia.report.ChartTouchHandler
import sh.tyy.dalvotia.report.ReportCardLayout

class ReadingPlanHistoryCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): ReportCardLayout(context, attrs, defStyleAttr) {

    private val touchHelper = ChartTouchHandler(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_reading_plan_history_card, this, true)
        setBackgroundColor(ContextCompat.getColor(context, R.color.reading_base_card_bg))
    }

    private val loadingView: FrameLayout
        get() = findViewById(R.id.loading_view)

    private val logoView: DimoLogoView
        get() = findViewById(R.id.logo_view)

    private var loading: Boolean = false
    var isLoading: Boolean
        get() = loading
        set(value) {
            loading = value
            // INVISIBLE keeps the overlay's space in the layout instead of removing it.
            loadingView.visibility = if (loading) VISIBLE else INVISIBLE
            if (loading) {
                logoView.beginAnimation()
            } else {
                logoView.stopAnimator()
            }
        }

    val chartView: ContributionChartLayout
        get() = findViewById(R.id.clock_in_chart_view)

    var text: String?
        get() {
            // The getter never returns null: an unset title reads as the empty string.
            return findViewById<TextView>(R.id.title_text_view).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.title_text_view).text = value
        }

    /**
     * 刷新卡片样式。
     */
    fun applyTheme() {
        loadingView.setBackgroundColor(ContextCompat.getColor(context, R.color.reading_base_card_bg))
        setBackgroundColor(ContextCompat.getColor(context, R.color.reading_base_card_bg))
        findViewById<View>(R.id.separator_view).setBackgroundColor(
            ContextCompat.getColor(context, R.color.reading_base_card_separator)
        )
        findViewById<TextView>(R.id.title_text_view).setTextColor(
            ContextCompat.getColor(context, R.color.reading_base_card_text)
        )
        findViewById<ImageView>(R.id.icon_image_view).setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.help_icon)
        )
        chartView.applyTheme()
    }

    fun setOnClickQuestionListener(listener: OnClickListener) {
        findViewById<ImageView>(R.id.icon_image_view).setOnClickListener(listener)
    }

    /**
     * The helper's result is not used, so whether this card actually intercepts the event is left
     * to the superclass.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        touchHelper.interceptTouch(
            e = e,
            chartView = chartView,
            parent = parent,
            enabled = true
        )
        return super.onInterceptTouchEvent(e)
    }
}
