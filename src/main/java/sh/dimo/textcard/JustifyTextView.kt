/*
 * Draws a TextView's text itself, one layout line at a time. Every line except the last is spread
 * character by character to fill the view width. The last line, or any empty line or line ending
 * in a newline, is drawn whole at the left, right or center according to gravity. onDraw sets
 * baselineY and viewWidth for each line before drawJustifiedLine reads them, so that helper only
 * works from inside that loop. onDraw expects the text to be a plain String.
 */
package sh.dimo.textcard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class JustifyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var baselineY = 0
    private var viewWidth = 0

    /**
     * An indented line is one with more than three characters that begins with two spaces.
     */
    private fun startsWithIndent(line: String): Boolean {
        return line.length > 3 && line.startsWith("  ")
    }

    private fun isJustifiable(line: String): Boolean {
        // A layout line that ends its paragraph carries the newline, so such lines and empty lines
        // are drawn without stretching.
        return line.isNotEmpty() && !line.contains('\n')
    }

    private fun drawJustifiedLine(canvas: Canvas, text: String, lineWidth: Float) {
        var line = text
        var x = 0f

        //首行缩进
        if (startsWithIndent(line)) {
            // The indent is drawn at its natural width and stripped, so the spare width is shared
            // only among the remaining characters.
            canvas.drawText("  ", x, baselineY.toFloat(), paint)
            x += Layout.getDesiredWidth("  ", paint)
            line = line.substring(2)
        }

        var space = if (line.length == 1) 0f else {
            (viewWidth - lineWidth) / (line.length - 1)
        }

        //两端对齐
        for (currentChar in line) {
            val word = currentChar.toString()
            val wordWidth = Layout.getDesiredWidth(word, paint)
            canvas.drawText(word, x, baselineY.toFloat(), paint)
            x += wordWidth + space
        }
    }

    @SuppressLint("RtlHardcoded")
    override fun onDraw(canvas: Canvas) {
        // The paint color and state are set here because super.onDraw is not called to do it.
        paint.setColor(currentTextColor)
        paint.drawableState = drawableState
        viewWidth = measuredWidth

        val plainText: String = text as String
        val layout = layout
        for (i in 0 until layout.lineCount) {
            baselineY = layout.getLineBaseline(i)
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            val line = plainText.substring(lineStart, lineEnd)
            val lineWidth = Layout.getDesiredWidth(plainText, lineStart, lineEnd, paint)
            // The last line of the text is never stretched, even if it fills most of the width.
            val isLastLine = i >= layout.lineCount - 1

            if (isJustifiable(line) && !isLastLine) {
                drawJustifiedLine(canvas, line, lineWidth)
            } else {
                var x = 0f
                // Absolute gravity resolves start and end using the layout direction. A right or
                // end gravity puts the line flush right, horizontal center centers it, and
                // anything else draws it from x = 0.
                when (Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK) {
                    Gravity.RIGHT, Gravity.END -> x = viewWidth - lineWidth
                    Gravity.CENTER_HORIZONTAL -> x = (viewWidth - lineWidth) / 2
                }

                canvas.drawText(line, x, baselineY.toFloat(), paint)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}
