/*
 * Pairs a month number with a value that may be null.
 */
package sh.tyy.dalvotia.widget.model

data class WidgetItem(
    val value:Int?,
    val month:Int,
)
