/*
 * Enumerates the chart's horizontal alignments, with integer codes read from attributes.
 */
package sh.tyy.charts.histogram

enum class Alignment(val value: Int) {
    LEFT(0), CENTER(1), RIGHT(2);
    companion object {
        fun fromValue(value: Int): Alignment? = values().firstOrNull { it.value == value }
    }
}
