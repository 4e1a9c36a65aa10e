/*
 * Wraps a TextView so it can be laid out at a fixed width and drawn either whole or as a band of
 * lines, with line measurements used for page splitting.
 */
package pdf

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View.MeasureSpec
import android.widget.TextView

open class TextElement(val textView: TextView) {
    open fun draw(canvas: Canvas) {
        textView.draw(canvas)
    }

    open fun drawLines(lineRange: IntRange, canvas: Canvas) {
        // Shifts up so the first chosen line lands at the origin, then clips to the chosen lines
        // so the neighbouring lines stay hidden.
        canvas.translate(0f, -textView.layout.getLineTop(lineRange.first).toFloat())
        canvas.clipRect(
            Rect(
                0,
                textView.layout.getLineTop(lineRange.first),
                textView.width,
                textView.layout.getLineBottom(lineRange.last)
            )
        )
        textView.draw(canvas)
    }

    fun getHeight() = textView.height

    fun getLineCount() = textView.layout.lineCount

    fun getLinesHeight(from: Int, to: Int) =
        textView.layout.getLineBottom(to) - textView.layout.getLineTop(from)

    fun layoutToWidth(width: Int) {
        textView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Lays the view out at its measured size so that height and layout are valid; the other
        // methods rely on this being called first.
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
    }

    /* return line count can fit height, return 0 if
    * first line cannot fit into height */
    fun countLinesFitting(startLineIndex: Int, offsetY: Int): Int {
        val remainHeight = offsetY
        val startOffset = textView.layout.getLineTop(startLineIndex)
        // Counts lines whose bottom, measured from the top of the start line, stays within the
        // height; e.g. 20-pixel lines in 50 pixels fit 2.
        for (lineIndex in startLineIndex until getLineCount()) {
            val lineHeight = textView.layout.getLineBottom(lineIndex) - startOffset
            if (lineHeight > remainHeight) {
                return lineIndex - startLineIndex
            }
        }
        return getLineCount() - startLineIndex
    }
}
