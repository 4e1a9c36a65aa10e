/*
 * Exercises HistogramChartView through its drawView. setItems turns each value into a percent of
 * the largest value, and a change of itemCountOfPage re-spaces the bars at the next layout.
 */
package sh.tyy.charts.histogram

import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import app.histogram.HistogramItem
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The report's reading histogram scales bars against the largest value. */
@RunWith(RobolectricTestRunner::class)
class HistogramChartViewTest {

    @Test
    fun barsScaleToTheMaximum() {
        val chart = HistogramChartView(RuntimeEnvironment.getApplication())
        chart.setItems(listOf(HistogramItem(text = "一", valueString = "2", value = 2f), HistogramItem(text = "二", valueString = "4", value = 4f)))
        // The maximum is 4, so 2/4 gives 0.5 and 4/4 gives 1.
        assertEquals(listOf(0.5f, 1f), chart.drawView.items.map { it.percent })
        chart.setItems(listOf(HistogramItem(text = "一", valueString = "0", value = 0f)))
        // With every value 0 the maximum is 0, yet the percent must come out as 0, not the NaN
        // that a plain 0/0 would give.
        assertEquals(listOf(0f), chart.drawView.items.map { it.percent })
    }

    /** A new page size spreads the bars over the same width again; one bar a page still scrolls to the last bar. */
    @Test
    fun barsRespaceWhenThePageSizeChanges() {
        val chart = HistogramChartView(RuntimeEnvironment.getApplication())
        chart.setItems((1..7).map { HistogramItem(text = "$it", valueString = "$it", value = it.toFloat()) })
        val spec = View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY)
        // Each call measures and lays out the chart at exactly 360 by 360, so bar geometry is
        // recomputed for the current page size.
        fun layOut() { chart.measure(spec, spec); chart.layout(0, 0, 360, 360) }
        layOut()
        chart.itemCountOfPage = 2
        layOut()
        val draw = chart.drawView
        // With two bars a page, bar 1's right edge (left inset + its startX + itemWidth) must land
        // within half a pixel of 360 minus the right inset, so two bars fill the content width.
        assertEquals(360f - draw.contentEdgeInsets.right, draw.contentEdgeInsets.left + draw.getItemLocations(1).startX + draw.itemWidth, 0.5f)
        chart.itemCountOfPage = 1
        layOut()
        // One bar a page must still give a finite scroll limit to reach the last bar.
        assertTrue(draw.maxRollingOffsetX.isFinite())
    }
}
