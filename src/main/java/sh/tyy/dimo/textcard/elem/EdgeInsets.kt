/*
 * Holds four mutable inset values, built empty or from a list in top, left, bottom, right order,
 * with missing entries set to 0.
 */
package sh.tyy.dimo.textcard.elem

class EdgeInsets() {
    var top: Float = 0f
    var left: Float = 0f
    var bottom: Float = 0f
    var right: Float = 0f

    constructor(values: List<Float>) : this() {
        this.top = values.getOrNull(0) ?: 0f
        this.left = values.getOrNull(1) ?: 0f
        this.bottom = values.getOrNull(2) ?: 0f
        this.right = values.getOrNull(3) ?: 0f
    }

    /**
     * Returns a new instance and leaves both operands unchanged, so a top of 10 minus a top of 4
     * gives 6.
     */
    fun subtract(other: EdgeInsets): EdgeInsets = EdgeInsets().also {
        it.top = this.top - other.top
        it.left = this.left - other.left
        it.right = this.right - other.right
        it.bottom = this.bottom - other.bottom
    }

    companion object {
        fun create(): EdgeInsets = EdgeInsets()
    }
}
