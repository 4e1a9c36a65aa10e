/*
 * Clips all drawing, the background and the text alike, to a rounded rectangle the size of the
 * view, then lets the standard text view draw inside that clip.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.charts.dpToPx

internal class BookActivityFlagView(context: Context, attrs: AttributeSet?) : AppCompatTextView(
    context,
    attrs
) {

    // Only the top-left and bottom-right corners are rounded
    private val cornerRadii = floatArrayOf(
        4f.dpToPx(), 4f.dpToPx(),
        0f, 0f,
        6f.dpToPx(), 6f.dpToPx(),
        0f, 0f
    )

    private val clipPath = Path()
    private val clipRect = RectF()

    override fun draw(canvas: Canvas?) {
        // The path is rebuilt on every draw from the current width and height, so a resized view
        // gets a matching clip; reset drops the previous rectangle first.
        clipPath.reset()
        clipRect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW)
        canvas?.clipPath(clipPath)
        super.draw(canvas)
    }

}
