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
        // Draws a horizontal line across the page, centred vertically within the separator's
        // height.
        canvas.drawLine(
            0f,
            height / 2f,
            pageWidth.toFloat(),
            height / 2f,
            paint
        )
    }

    override fun measureHeight(pageWidth: Int): Int {
        return height
    }
}
