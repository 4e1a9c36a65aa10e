/*
 * Vertical placement of the menu, each with a lowercase string value.
 */
package app.build

enum class VerticalGravity(private val raw: String) {
    TOP("top"), BOTTOM("bottom");

    fun getValue(): String {
        return raw
    }
}
