/*
 * Inflates a layout holding a prefix label and a timer label, and exposes both texts as string
 * properties that read and write those TextViews on every access. Both its own drawing and its
 * children's are clipped to a pill whose corner radius is half its height.
 */
package sh.tyy.dalvotia.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import dalvotia.app.R

class ActivityBannerTimerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var timerText: String
        get() = findViewById<TextView>(R.id.text_view).text.toString()
        set(value) {
            findViewById<TextView>(R.id.text_view).text = value
        }

    var prefixText: String
        get() = findViewById<TextView>(R.id.prefix_text_view).text.toString()
        set(value) {
            findViewById<TextView>(R.id.prefix_text_view).text = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_activity_banner_timer, this, true)
    }

    private val clipPath = Path()
    private val clipBounds = RectF()

    // Clips the view to a pill shape (corner radius is half the height)
    override fun dispatchDraw(canvas: Canvas) {
        // save and restoreToCount keep this clip from applying to anything the parent draws
        // afterwards.
        val save = canvas.save()
        clipPath.reset()
        clipBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // For a 120x40 view the radius is 20, so each end becomes a full semicircle.
        clipPath.addRoundRect(clipBounds, height / 2f, height / 2f, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    override fun draw(canvas: Canvas) {
        // Clips the whole draw pass, background included, so a background color set on this view
        // shows only inside the pill.
        clipPath.reset()
        clipBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(clipBounds, height / 2f, height / 2f, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.draw(canvas)
    }
}
