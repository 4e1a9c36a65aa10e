/*
 * Colors and label text shared by input items and draw items.
 */
package app.histogram

interface HistogramEntry {
    val valueColor: StatefulColor
    val color: StatefulColor
    val textColor: StatefulColor
    val text: String
}
