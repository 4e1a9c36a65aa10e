package sh.tyy.charts.histogram

import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import app.histogram.HistogramItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The report's reading histogram scales bars against the largest value. */
@RunWith(RobolectricTestRunner::class)
class HistogramChartViewTest {

    @Test
    fun barsScaleToTheMaximum() {
        val chart = HistogramChartView(RuntimeEnvironment.getApplication())
        chart.setItems(listOf(HistogramItem(text = "一", valueString = "2", value = 2f), HistogramItem(text = "二", valueString = "4", value = 4f)))
        assertEquals(listOf(0.5f, 1f), chart.drawView.items.map { it.percent })
        chart.setItems(listOf(HistogramItem(text = "一", valueString = "0", value = 0f)))
        assertEquals(listOf(0f), chart.drawView.items.map { it.percent })
    }
}
