/*
 * Supplies everything ContributionChart draws: the cell count and cells, the header count, values,
 * offsets, colour and bitmap, and the label count, text and offsets. The chart queries it again on
 * every draw.
 */
package app.charts.contribution.model

import android.graphics.Bitmap

/**
 * Header and label offsets are unscrolled x positions, and the chart applies its own scroll offset
 * to them.
 */
interface ContributionDelegate {

    /**
     * 文本颜色
     */
    fun getHeaderColor(chart: ContributionChart): Int

    /**
     * 热力图图片
     */
    fun getHeaderImage(chart: ContributionChart): Bitmap?

    /**
     * 热力图项目总数
     */
    fun getItemTotal(chart: ContributionChart): Int

    /**
     * 热力图Header项目总数
     */
    fun getHeaderCount(chart: ContributionChart): Int

    /**
     * 热力图的列数
     */
    fun getColumnCountOfChart(chart: ContributionChart): Int


    /**
     * 计算标签的起始偏移
     */
    fun getLeadingOffset(chart: ContributionChart, index: Int): Float

    /**
     * 计算Header项目的当前左侧位置
     */
    fun getItemOffset(
        chart: ContributionChart,
        index: Int,
    ): Float

    /**
     * 获取Header的Value值
     */
    fun getItemValue(
        chart: ContributionChart,
        index: Int,
    ): String

    /**
     * 标签文本
     */
    fun getItemLabel(
        chart: ContributionChart,
        index: Int,
    ): String

    /**
     * 热力项目
     */
    fun getItemContent(
        chart: ContributionChart,
        index: Int,
    ): ContributionItem?

}
