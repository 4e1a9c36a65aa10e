/*
 * Holds one histogram entry's colors, labels and computed fill percentage, ready for drawing.
 */
package app.histogram

data class HistogramDrawItem(
    override val color: StatefulColor,
    override val textColor: StatefulColor,
    override val valueColor: StatefulColor,
    override val text: String,
    val valueString: String,
    val percent: Float
) : HistogramEntry
