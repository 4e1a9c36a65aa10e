/*
 * Pairs a base color with an optional selected-color override.
 */
package app.histogram

data class StatefulColor(
    val color: Int,
    private val _selectedColor: Int? = null
) {
    /**
     * The selected color wins when set, otherwise the base color.
     */
    val resolvedColor = _selectedColor ?: color
}
