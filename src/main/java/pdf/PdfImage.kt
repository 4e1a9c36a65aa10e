/*
 * Holds a bitmap with an optional target size and draws it stretched into a rectangle at the
 * canvas origin, clipped to a height limit.
 */
package pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

data class PdfImage(
    private val image: Bitmap,
    private val width: Int? = null,
    private val height: Int? = null,
) {
    val scaledHeight: Int
        get() = height ?: width?.let {
            if (image.width == 0) 0 else it * image.height / image.width
        } ?: image.height

    fun draw(pageWidth: Int, maxHeight: Int, canvas: Canvas) {
        val scaledWidth = width ?: pageWidth
        val actualHeight = if (maxHeight < scaledHeight) {
            maxHeight
        } else {
            scaledHeight
        }
        val rect = Rect(
            0, 0,
            scaledWidth, actualHeight
        )
        canvas.drawBitmap(image, null, rect, null)
    }

}
