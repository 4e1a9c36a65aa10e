/*
 * Clips an image view to a rounded rectangle with a 4 dp corner radius. The clip path is rebuilt
 * from the current width and height on every draw.
 */
package sh.tyy.dimo.exporter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import pdf.dpToPx

class RoundImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val path = Path()
    private val rectF = RectF()
    private val cornerRadius = dpToPx(4f).toFloat()

    override fun draw(canvas: Canvas) {
        // Rebuilding the path each time keeps the clip matched to the view's size if that size
        // changes.
        path.reset()
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        // Clipping before super.draw rounds both the background and the image.
        canvas?.clipPath(path)
        super.draw(canvas)
    }

}
