package pdf

import android.graphics.Canvas
import android.graphics.Paint

data class PdfSeparator(private val color: Int, val height: Int) : PdfElement() {
    private val paint: Paint

    init {
        paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = color
    }

    override fun draw(pageWidth: Int, canvas: Canvas) {
        // Draws from the top-left corner to (pageWidth, height), so the line is horizontal only
        // when height is zero.
        canvas.drawLine(
            0f,
            0f,
            pageWidth.toFloat(),
            height.toFloat(),
            paint
        )
    }

    override fun measureHeight(pageWidth: Int): Int {
        return height
    }
}
