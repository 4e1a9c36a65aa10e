/*
 * A round reading-progress badge: a layout with value and detail text views, with a ring drawn
 * around them. The ring has a faint full-circle track and an arc whose sweep is the progress
 * fraction. Setting color changes the value text and the arc paint together, so the two always
 * match.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import platform.DimensionUtils
import dalvotia.app.R

class BookDetailReadingProgressView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    // Paint for the full-circle background track. It copies the progress stroke width, so both
    // rings line up.
    private val trackPaint = Paint()
    private val progressPaint = Paint()

    init {
        // The layout must be inflated before the second init block runs, because that block reads
        // the value text view's color. Init blocks and property initializers run in the order they
        // are declared.
        inflate(context, R.layout.view_book_detail_reading_progress, this)

        // FrameLayout skips onDraw by default, so without this call neither ring would be drawn.
        setWillNotDraw(false)
    }

    // Fraction of the ring to fill. The default of 1 draws a full circle. Setting the same value
    // again skips the redraw.
    var progress: Float = 1f
        set(value) {
            if (field == value) return
            field = value

            invalidate()
        }

    var color: Int
        get() {
            return findViewById<TextView>(R.id.value_text_view).currentTextColor
        }
        set(value) {
            findViewById<TextView>(R.id.value_text_view).setTextColor(value)
            progressPaint.color = value
            invalidate()
        }

    var value: String
        get() {
            return findViewById<TextView>(R.id.value_text_view).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.value_text_view).text = value
        }

    var detailText: String
        get() {
            return findViewById<TextView>(R.id.detail_text_view).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.detail_text_view).text = value
        }

    init {
        progressPaint.apply {
            strokeWidth = DimensionUtils.dimens.dpToPx(4)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = findViewById<TextView>(R.id.value_text_view).currentTextColor
            isAntiAlias = true
        }

        trackPaint.apply {
            strokeWidth = progressPaint.strokeWidth
            style = Paint.Style.STROKE
            color = Color.parseColor("#33FFFFFF")
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Draw track
        canvas?.drawArc(
            trackPaint.strokeWidth / 2f,
            trackPaint.strokeWidth / 2f,
            width - trackPaint.strokeWidth / 2f,
            height - trackPaint.strokeWidth / 2f,
            0f,
            360f,
            false,
            trackPaint,
        )

        // Draw progress
        canvas?.drawArc(
            progressPaint.strokeWidth / 2f,
            progressPaint.strokeWidth / 2f,
            width - progressPaint.strokeWidth / 2f,
            height - progressPaint.strokeWidth / 2f,
            -90f,
            -progress * 360,
            false,
            progressPaint,
        )
    }
}
