package sh.tyy.dalvotia.report.page

import app.dalvotia.report.model.DateRange

/**
 * Supplies the current range and its neighbours for paging between periods.
 */
interface DateRangeProvider {

    /**
     * 当前时间范围
     */
    fun getCurrentRange(): DateRange

    /**
     * 下一个时间范围
     */
    fun getNextRange(): DateRange

    /**
     * 前一个时间范围
     */
    fun getPreviousRange(): DateRange
}
