/*
 * Supplies the ranges a report page builds its titles from; ReportCardPage.updateTitles reads
 * currentRange, and reads allTimeRange when the current range is ALL.
 */
package sh.tyy.dalvotia.report.page

import app.dalvotia.report.model.DateRange

interface DateRangeProvider {

    /**
     * 当前时间范围
     */
    val currentRange: DateRange

    /**
     * 下一个时间范围
     */
    val recentRange: DateRange

    /**
     * 前一个时间范围
     */
    val allTimeRange: DateRange
}
