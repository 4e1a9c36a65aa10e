/*
 * Clipping kinds, each with a fixed integer code. NOTE is the parser's fallback.
 */
package app.clipping

enum class ClippingType(val code: Int) {
    NOTE(0),
    HIGHLIGHT(1),
    BOOKMARK(2)
}
