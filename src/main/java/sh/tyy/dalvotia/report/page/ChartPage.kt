package sh.tyy.dalvotia.report.page

import android.content.Context
import android.view.View
import sh.tyy.charts.histogram.Alignment

/**
 * A scrollable histogram, paged ten bars at a time and aligned right.
 */
class ChartPage(context: Context, itemView: View) : ReportPageHolder(context, itemView) {
    init {
        // The chart is configured before bindListeners runs.
        getHistogramCardView().chartView.setItemCountOfPage(10)
        getHistogramCardView().chartView.setScrollEnabled(true)
        getHistogramCardView().chartView.setAlignment(Alignment.RIGHT)
        bindListeners()
    }
}
