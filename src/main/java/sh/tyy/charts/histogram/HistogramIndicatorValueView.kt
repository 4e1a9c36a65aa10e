/*
 * Draws a value label on a symmetric bubble. The left half comes from a drawable, and the same
 * drawable is mirrored to form the right half, with white 12sp centered text drawn on top.
 * Measuring ignores the parent's width limit, so the label takes the width its text needs.
 */
package sh.tyy.charts.histogram

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.charts.R
import app.charts.dpToPx
import kotlin.math.ceil

class HistogramIndicatorValueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val backgroundDrawable: Drawable? =
        ResourcesCompat.getDrawable(context.resources, R.drawable.indicator, context.theme)

    init {
        val horizontalPadding = dpToPx(12f).toInt()
        val verticalPadding = dpToPx(2f).toInt()
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, dpToPx(7f).toInt())
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 12f
    }

    override fun onDraw(canvas: Canvas) {
        val clip = Rect()
        canvas.getClipBounds(clip)
        // Ends just past the midpoint so the two halves overlap by a pixel, e.g. left 0 and width
        // 41 give ceil(20.5) + 1 = 22.
        val halfRight = (ceil(clip.left + clip.width() / 2f)).toInt() + 1
        backgroundDrawable?.bounds = Rect(clip.left, clip.top, halfRight, clip.bottom)
        backgroundDrawable?.draw(canvas)
        canvas.save()
        // Translating by the width and flipping x redraws the same left-half bounds as the right
        // half.
        canvas.translate(clip.width().toFloat(), 0F)
        canvas.scale(-1f, 1f)
        backgroundDrawable?.draw(canvas)
        canvas.restore()
        // Text is drawn last so it sits above both halves.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED),
            heightMeasureSpec
        )
    }
}
