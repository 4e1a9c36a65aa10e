package sh.tyy.dimo.exporter

import android.content.Context
import android.graphics.Canvas
import android.view.Gravity
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import pdf.TextElement
import pdf.dpToPx

class IndexLabelDecoration(context: Context, textView: TextView, index: String) : TextElement(textView) {

    private val indexLabel = TextView(context).apply {
        text = index
        // The view is never attached to a window, so layout must be called explicitly to give it
        // bounds; without this it would draw nothing.
        layout(0, 0, dpToPx(28f), dpToPx(16f))
        background = ContextCompat.getDrawable(context, R.drawable.pdf_note_index_bg)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The save/restore pair confines the offset to the badge, so later drawing on the same
        // canvas is not shifted.
        canvas.save()
        canvas.translate(dpToPx(-44f).toFloat(), dpToPx(2f).toFloat())
        indexLabel.draw(canvas)
        canvas.restore()
    }

    override fun drawLines(lineRange: IntRange, canvas: Canvas) {
        if (lineRange.first == 0) {
            canvas.save()
            canvas.translate(dpToPx(-44f).toFloat(), dpToPx(2f).toFloat())
            indexLabel.draw(canvas)
            canvas.restore()
        }
        super.drawLines(lineRange, canvas)
    }
}
