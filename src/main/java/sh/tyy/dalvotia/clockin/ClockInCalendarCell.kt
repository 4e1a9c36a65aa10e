/*
 * Draws one clock-in calendar day: a day number or icon from an inflated layout, plus a ring and a
 * circle painted in onDraw. Each state setter stores its value and, only when it changed, calls
 * refreshState. That method sets text and icon visibility, colours and typeface, then invalidates
 * so onDraw paints shapes for the current flags. onLayout fits the ring and fill squares to the
 * cell, and onDraw reads them.
 */
package sh.tyy.dalvotia.clockin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import platform.DimensionUtils
import dalvotia.app.R
import kotlin.math.min

class ClockInCalendarCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Every state setter returns early on an unchanged value, so rebinding a reused cell with the
     * same state does no view work.
     */
    var icon: Drawable? = null
        set(value) {
            if (field == value) {
                return
            }
            field = value
            findViewById<ImageView>(R.id.icon_image_view).setImageDrawable(value)
            refreshState()
        }
    /**
     * Text goes straight to the TextView; setting it does not rerun refreshState.
     */
    var text: String?
        get() {
            return findViewById<TextView>(R.id.text_view).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.text_view).text = value
        }
    var cellEnabled = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            refreshState()
        }
    var cellCheckable = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            refreshState()
        }
    var cellChecked = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            refreshState()
        }
    var cellActivated = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            refreshState()
        }

    /**
     * Upper bounds for the ring and fill diameters; onLayout shrinks the working sizes when the
     * cell is smaller.
     */
    private val maxFillSize = DimensionUtils.dpToPx(40)
    private val maxRingSize = DimensionUtils.dpToPx(44)
    private var fillSize = maxFillSize
    private var ringSize = maxRingSize

    private val checkedRingPaint = Paint()
    private val checkablePaint = Paint()
    private val activatedPaint = Paint()
    private var ringRect = RectF(0.0f, 0.0f, 0.0f, 0.0f)
    private var fillRect = RectF(0.0f, 0.0f, 0.0f, 0.0f)

    init {
        LayoutInflater.from(context).inflate(R.layout.cell_clock_in_calendar, this, true)
        // Checkable days get a thin 1dp outline, checked days a 2dp ring, and activated days a
        // solid fill in the ring's colour.
        checkablePaint.apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.clock_in_calendar_border)
            strokeWidth = DimensionUtils.dpToPx(1).toFloat()
            isAntiAlias = true
        }
        checkedRingPaint.apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.dimo_static_dodger_blue)
            strokeWidth = DimensionUtils.dpToPx(2).toFloat()
            isAntiAlias = true
        }
        activatedPaint.apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.dimo_static_dodger_blue)
            isAntiAlias = true
        }
        // A ViewGroup skips onDraw by default, so this is needed for the ring and fill to be
        // painted.
        setWillNotDraw(false)
        refreshState()
    }

    /**
     * Visibility, colours and typeface follow the flags in priority order: disabled, then
     * activated, then checkable; the first match wins.
     */
    private fun refreshState() {
        // Show the icon in place of the text when one is set
        if (icon == null) {
            findViewById<TextView>(R.id.text_view).visibility = VISIBLE
            findViewById<ImageView>(R.id.icon_image_view).visibility = INVISIBLE
        } else {
            findViewById<TextView>(R.id.text_view).visibility = INVISIBLE
            findViewById<ImageView>(R.id.icon_image_view).visibility = VISIBLE
        }
        // A disabled day always shows its number in the disabled colour, even when an icon is set,
        // overriding the choice above.
        if (!cellEnabled) {
            findViewById<ImageView>(R.id.icon_image_view).visibility = INVISIBLE
            findViewById<TextView>(R.id.text_view).visibility = VISIBLE
            findViewById<TextView>(R.id.text_view).setTextColor(ContextCompat.getColor(context, R.color.clock_in_calendar_disable_text))
            findViewById<TextView>(R.id.text_view).typeface = Typeface.DEFAULT
        } else if (cellActivated) {
            findViewById<ImageView>(R.id.icon_image_view).setColorFilter(Color.WHITE)
            findViewById<TextView>(R.id.text_view).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.text_view).typeface = Typeface.DEFAULT_BOLD
        } else if (cellCheckable) {
            findViewById<ImageView>(R.id.icon_image_view).setColorFilter(
                ContextCompat.getColor(context, R.color.clock_in_calendar_icon)
            )
            findViewById<TextView>(R.id.text_view).setTextColor(ContextCompat.getColor(context, R.color.clock_in_calendar_text))
            findViewById<TextView>(R.id.text_view).typeface = Typeface.DEFAULT_BOLD
        } else {
            findViewById<ImageView>(R.id.icon_image_view).setColorFilter(
                ContextCompat.getColor(context, R.color.clock_in_calendar_icon)
            )
            findViewById<TextView>(R.id.text_view).setTextColor(ContextCompat.getColor(context, R.color.clock_in_calendar_text))
            findViewById<TextView>(R.id.text_view).typeface = Typeface.DEFAULT_BOLD
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!cellEnabled) {
            return
        }
        // Outer ring marks a checked cell; the inner shape is filled when activated, outlined when checkable
        if (cellActivated) {
            if (cellChecked) {
                canvas?.drawRoundRect(ringRect, ringSize / 2.0f, ringSize / 2.0f, checkedRingPaint)
            }
            // A radius of half the side turns the square rect into a circle.
            canvas?.drawRoundRect(fillRect, fillSize / 2.0f, fillSize / 2.0f, activatedPaint)
        } else if (cellCheckable) {
            if (cellChecked) {
                canvas?.drawRoundRect(ringRect, ringSize / 2.0f, ringSize / 2.0f, checkedRingPaint)
            }
            canvas?.drawRoundRect(fillRect, fillSize / 2.0f, fillSize / 2.0f, checkablePaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Sizes are recomputed only when the bounds changed.
        if (changed) {
            // The ring keeps a 3dp margin inside the smaller side and the fill sits 4dp inside the
            // ring, each capped by its maximum; for a cell whose smaller side is 40dp, the ring is
            // min(44, 37) = 37dp and the fill min(40, 33) = 33dp.
            ringSize = min(maxRingSize, min(width, height) - DimensionUtils.dpToPx(3))
            fillSize = min(maxFillSize, ringSize - DimensionUtils.dpToPx(4))
            // Both rects are squares centred in the cell, so a wide cell still gets circles rather
            // than ovals.
            ringRect = RectF(
                (width - ringSize) / 2.0f,
                (height - ringSize) / 2.0f,
                (width - ringSize) / 2.0f + ringSize,
                (height - ringSize) / 2.0f + ringSize,
            )
            fillRect = RectF(
                (width - fillSize) / 2.0f,
                (height - fillSize) / 2.0f,
                (width - fillSize) / 2.0f + fillSize,
                (height - fillSize) / 2.0f + fillSize,
            )
            invalidate()
        }
    }
}
