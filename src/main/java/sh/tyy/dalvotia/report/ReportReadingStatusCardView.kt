/*
 * A report card that inflates its own layout and shows a histogram of reading statuses next to a
 * statistics block. The chart is set up once, in the initializer, as a fixed, centered,
 * non-scrollable display of five bars with value labels and separators. The lock, statistics and
 * chart views are looked up by id on each access. setLocked shows the lock overlay and hides the
 * statistics values, while unlockView restores the normal backgrounds and colors. setLoading shows
 * the loading overlay and starts or stops the logo animation. A click on the detail button goes to
 * the one registered listener.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.talribex.dimo.logo.DimoLogoView
import sh.tyy.charts.histogram.Alignment
import sh.tyy.charts.histogram.HistogramChartDrawView
import sh.tyy.charts.histogram.HistogramChartView
import dalvotia.app.R
import platform.DimensionUtils

class ReportReadingStatusCardView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LockableReportLayout(context, attrs, defStyleAttr) {
	interface OnDetailClickListener {
		fun onDetailClicked()
	}

	private var listener: OnDetailClickListener? = null

	init {
		LayoutInflater.from(context).inflate(R.layout.report_reading_status_card_view, this, true)

		chartView.drawView.itemWidth = DimensionUtils.dpToPxF(12.0f)
		chartView.itemCountOfPage = 5
		chartView.drawView.footerMarginTop = DimensionUtils.dpToPxF(6.0f)
		chartView.drawView.footerTextSize = DimensionUtils.sp(14)
		chartView.drawView.footerTextTypeface = Typeface.DEFAULT_BOLD
		chartView.isScrollEnabled = false
		chartView.alignment = Alignment.CENTER
		chartView.selectEnabled = false
		chartView.drawView.drawValueEnabled = true
		val separatorStyle = HistogramChartDrawView.SeparatorStyle(
			ContextCompat.getColor(context, R.color.char_separator_color),
			DimensionUtils.dpToPxF(1f)
		)
		chartView.drawView.separatorStyle = separatorStyle
		// If no listener has been set, a click does nothing.
		findViewById<FrameLayout>(R.id.detail_btn).setOnClickListener(::onDetailButtonClick)
	}

	private fun onDetailButtonClick(v: View) {
		listener?.onDetailClicked()
	}

	/**
	 * The locked state is read from the overlay's visibility, so it follows the last setLocked
	 * call.
	 */
	public override fun isLocked(): Boolean =
		lockView.visibility == View.VISIBLE

	/**
	 * Each of these properties is looked up by id on each access, so it only resolves after the
	 * layout has been inflated in init.
	 */
	public override val lockView: ReportLockView
		get() = findViewById(R.id.lock_view)

	val chartView: HistogramChartView
		get() = findViewById(R.id.chart_view)

	public override val statisticsView: ReportStatisticsView
		get() = findViewById(R.id.statistics_view)

	public override fun isStatisticsLoaded(): Boolean =
		super.isStatisticsLoaded()

	public override fun setLoading(loading: Boolean) {
		super.setLoading(loading)
		// INVISIBLE keeps the overlay's space in the layout.
		findViewById<FrameLayout>(R.id.loading_view).visibility = if (loading) {
			View.VISIBLE
		} else {
			View.INVISIBLE
		}

		// The logo animates once statistics are loaded and is stopped while they are not.
		if (isStatisticsLoaded()) {
			findViewById<DimoLogoView>(R.id.logo_view).beginAnimation()
		} else {
			findViewById<DimoLogoView>(R.id.logo_view).stopAnimator()
		}
	}

	public override fun setLocked(locked: Boolean) {
		// GONE removes the overlay from the layout when the card is unlocked.
		lockView.visibility = if (locked) {
			View.VISIBLE
		} else {
			View.GONE
		}

		// The statistics values stay hidden for as long as the card is locked.
		statisticsView.setValueHidden(locked)
	}

	public override fun unlockView() {
		super.unlockView()
		findViewById<RelativeLayout>(R.id.container).background =
			ContextCompat.getDrawable(context, R.drawable.report_card_view_bg)
		findViewById<View>(R.id.separator).setBackgroundColor(
			ContextCompat.getColor(context, R.color.chart_card_view)
		)
		statisticsView.applyDefaultColors()
		statisticsView.dateColor = ContextCompat.getColor(context, R.color.date_text)
		findViewById<FrameLayout>(R.id.loading_view).setBackgroundColor(
			ContextCompat.getColor(context, R.color.dimo_background)
		)
		findViewById<ReportLockView>(R.id.lock_view).background =
			ContextCompat.getDrawable(context, R.drawable.statistics_reading_status_lock)
		// The separator style is built again with the same color and width as in init.
		val separatorStyle = HistogramChartDrawView.SeparatorStyle(
			ContextCompat.getColor(context, R.color.char_separator_color),
			DimensionUtils.dpToPxF(1f)
		)
		chartView.drawView.separatorStyle = separatorStyle
	}

	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	fun setReportReadingStatusCardViewListener(listener: OnDetailClickListener) {
		this.listener = listener
	}
}
