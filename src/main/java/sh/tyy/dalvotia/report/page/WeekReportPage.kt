/*
 * Week report page. It mirrors the month page's card lookup and clock-in handling, and adds a
 * fixed seven-item histogram. It finds six card views by ID and hands five to ReportCardPage as
 * its abstract cards. It extends title, theme and loading updates to the clock-in statistics view,
 * which it also exposes through getStatisticsView.
 */
package sh.tyy.dalvotia.report.page

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import sh.tyy.charts.histogram.Alignment
import dalvotia.app.R
import sh.tyy.dalvotia.product.ReportNoteAverageCardView
import sh.tyy.dalvotia.report.ReportBookCategoryView
import sh.tyy.dalvotia.report.ReportHistogramChartCardView
import sh.tyy.dalvotia.report.ReportReadingStatusCardView
import sh.tyy.dalvotia.report.ReportStatisticsView
import sh.tyy.dalvotia.report.ReportTagCardView
import app.dalvotia.report.model.DateRange
import app.dalvotia.report.model.ReportLabels

class WeekReportPage(context: Context, itemView: View) : ReportCardPage(context, itemView) {
    /**
     * Each view is looked up once from the item layout; these fields back the abstract getters the
     * base class uses.
     */
    private val histogramCardView_: ReportHistogramChartCardView = itemView.findViewById(R.id.histogram_chart_card_view)
    private val readingStatusCardView_: ReportReadingStatusCardView = itemView.findViewById(R.id.reading_status_card_view)
    private val noteAverageCardView_: ReportNoteAverageCardView = itemView.findViewById(R.id.note_average_card_view)
    private val bookCategoryView_: ReportBookCategoryView = itemView.findViewById(R.id.category_card_view)
    private val tagCardView_: ReportTagCardView = itemView.findViewById(R.id.tag_card_view)
    private val statisticsView_: ReportStatisticsView = itemView.findViewById(R.id.clock_in_card_view)

    fun getStatisticsView(): ReportStatisticsView = statisticsView_

    override val bookCategoryView: ReportBookCategoryView get() = bookCategoryView_

    override val histogramCardView: ReportHistogramChartCardView get() = histogramCardView_

    override val noteAverageCardView: ReportNoteAverageCardView get() = noteAverageCardView_

    override val readingStatusCardView: ReportReadingStatusCardView get() = readingStatusCardView_

    override val tagCardView: ReportTagCardView get() = tagCardView_

    override fun isLoading(): Boolean = super.isLoading()

    override fun updateTitles() {
        super.updateTitles()
        val r = range
        if (r != null) {
            val currentRange = r.currentRange
            when (currentRange.rangeType) {
                // The clock-in title changes only for WEEK ranges; for other types it keeps its
                // previous text.
                DateRange.RangeType.WEEK -> statisticsView_.title = ReportLabels.clockInTotalLabel(currentRange, context)
                else -> {}
            }
        }
    }

    override fun applyTheme() {
        super.applyTheme()
        statisticsView_.applyDefaultColors()
        statisticsView_.setBackground(ContextCompat.getDrawable(statisticsView_.context, R.drawable.report_card_view_bg))
        statisticsView_.dateColor = (ContextCompat.getColor(statisticsView_.context, R.color.date_text))
    }

    override fun setLoading(value: Boolean) {
        // The change check must run before super.setLoading, which updates the stored state; the
        // statistics view then copies the new value.
        if (value != isLoading()) {
            super.setLoading(value)
            statisticsView_.setLoading(isLoading())
        }
    }

    /**
     * The histogram is set to show all seven items at once, centred, without scrolling or
     * selection, and with values drawn on the bars. bindListeners runs last, after the view fields
     * are assigned, because the base constructor runs before them.
     */
    init {
        histogramCardView.chartView.isScrollEnabled = false
        histogramCardView.chartView.alignment = Alignment.CENTER
        histogramCardView.chartView.drawView.drawValueEnabled = true
        histogramCardView.chartView.selectEnabled = false
        histogramCardView.chartView.itemCountOfPage = 7
        // 按钮事件
        bindListeners()
    }
}
