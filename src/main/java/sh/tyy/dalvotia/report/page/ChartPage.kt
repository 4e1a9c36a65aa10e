/*
 * Sets the inherited histogram to show ten items per page, scroll, and align right, then wires the
 * page's button listeners.
 */
package sh.tyy.dalvotia.report.page

import android.content.Context
import android.view.View
import sh.tyy.charts.histogram.Alignment

class ChartPage(context: Context, itemView: View) : ReportPageHolder(context, itemView) {
    init {
        histogramCardView.chartView.itemCountOfPage = 10
        histogramCardView.chartView.isScrollEnabled = true
        histogramCardView.chartView.alignment = Alignment.RIGHT
        bindListeners()
    }
}
