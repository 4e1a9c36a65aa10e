/*
 * Base for page blocks that report their height for a width and draw.
 */
package pdf

import android.graphics.Canvas

abstract class PdfElement(
    val isFull: Boolean = false,
) {
    abstract fun draw(pageWidth: Int, canvas: Canvas)
    abstract fun measureHeight(pageWidth: Int): Int
}
