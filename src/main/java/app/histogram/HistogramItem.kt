/*
 * Describes one histogram bar by its raw value and fills in any unset colors from the chart
 * defaults. toDrawItem converts it into the drawing form, using a percent that the caller
 * supplies.
 */
package app.histogram

import app.charts.ChartColors

data class HistogramItem(
    private val _color: StatefulColor? = null,
    private val _textColor: StatefulColor? = null,
    private val _valueColor: StatefulColor? = null,
    override val text: String,
    val valueString: String,
    val value: Float
) : HistogramEntry {

    // Falls back to the chart's default colors when none is given
    override val color: StatefulColor = _color ?: StatefulColor(
        ChartColors.gridColor, ChartColors.primaryColor
    )
    /**
     * Text and value colors fall back to the label color, with the primary color as the selected
     * color.
     */
    override val textColor: StatefulColor = _textColor ?: StatefulColor(
        ChartColors.labelColor, ChartColors.primaryColor
    )
    override val valueColor: StatefulColor = _valueColor ?: StatefulColor(
        ChartColors.labelColor, ChartColors.primaryColor
    )

    /**
     * Passes the resolved colors, not the nullable constructor arguments.
     */
    fun toDrawItem(percent: Float) = HistogramDrawItem(
        color, textColor, valueColor, text, valueString, percent
    )
}
