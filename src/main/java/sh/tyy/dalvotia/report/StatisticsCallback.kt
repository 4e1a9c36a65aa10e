/*
 * Receives report data updates and is implemented by StatisticsPresenter: note counts, read-book
 * details, loading state, and a range change that bundles the all-time range, book summary and
 * details.
 */
package sh.tyy.dalvotia.report

import app.dalvotia.report.model.DateRange
import app.dalvotia.report.model.StatisticsData.BookSummary
import app.dalvotia.report.model.StatisticsData.NoteData
import app.dalvotia.report.model.StatisticsData.ReadBookData

interface StatisticsCallback {
    abstract fun onCountsChanged(counts: NoteData?)
    abstract fun onDetailsChanged(details: ReadBookData?)
    abstract fun onLoadingChanged(loading: Boolean)
    abstract fun onRangeChanged(
        allTimeRange: DateRange,
        summary: BookSummary,
        details: ReadBookData?
    )
}
