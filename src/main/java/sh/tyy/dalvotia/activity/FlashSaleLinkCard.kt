/*
 * Shows a rounded card with a Picasso-loaded image and an ActivityBannerTimerView counting down to
 * expire. Setting expire shows or hides the timer and starts or stops a Runnable that reposts
 * itself on a Handler every second. Each run rewrites the timer text until expire is reached, then
 * calls onTimeOut. Attaching restarts the loop if the date has not passed, and detaching removes
 * pending posts. onMeasure caps the width and derives the height from it.
 */
package sh.tyy.dalvotia.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.squareup.picasso.Picasso
import platform.CountdownFormatter
import platform.DimensionUtils
import dalvotia.app.R
import java.util.Date

class FlashSaleLinkCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
): FrameLayout(context, attrs) {

    /**
     * A getter, so the dp conversion runs on every access rather than once.
     */
    private val maxImageWidth get() = DimensionUtils.dpToPx(515)

    var imageURL: String? = null
        set(value) {
            field = value
            // Null or empty cancels any pending Picasso load into the ImageView, so a late result
            // cannot replace the cleared image.
            if (value.isNullOrEmpty()) {
                Picasso.get().cancelRequest(findViewById<ImageView>(R.id.image_view))
                findViewById<ImageView>(R.id.image_view).setImageDrawable(null)
            } else {
                Picasso.get().load(value).into(findViewById<ImageView>(R.id.image_view))
            }
        }

    var timerBackgroundColor: Int = 0
        set(value) {
            field = value
            findViewById<ActivityBannerTimerView>(R.id.timer_view).setBackgroundColor(value)
        }

    var expire: Date? = null
        set(value) {
            field = value
            if (value != null) {
                findViewById<ActivityBannerTimerView>(R.id.timer_view).visibility = View.VISIBLE
                // Removing queued ticks first means repeated assignments never leave two
                // once-per-second chains, and run draws the text at once instead of a second
                // later.
                stopCountdown()
                countdownTask.run()
            } else {
                findViewById<ActivityBannerTimerView>(R.id.timer_view).visibility = View.GONE
                stopCountdown()
            }
        }

    var onTimeOut: (() -> Unit)? = null

    var timerPrefixText: String
        get() = findViewById<ActivityBannerTimerView>(R.id.timer_view).prefixText
        set(value) { findViewById<ActivityBannerTimerView>(R.id.timer_view).prefixText = value }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_flash_sale_link_card, this, true)

        timerPrefixText = context.resources.getString(R.string.flashsale_time_left)
    }

    private val clipPath = Path()
    private val clipBounds = RectF()
    private val cornerRadius = DimensionUtils.dpToPx(10)

    // Updates the timer text every second until the expire date is reached
    private var countdownTask: Runnable = object : Runnable {
        override fun run() {
            val now = Date()
            // If expire was cleared while a tick was queued, the loop ends without calling
            // onTimeOut.
            val expire = expire ?: run {
                stopCountdown()
                return
            }
            if (now < expire) {
                findViewById<ActivityBannerTimerView>(R.id.timer_view).timerText =
                        CountdownFormatter.format(now, expire)
                handler.postDelayed(this, 1000)
            } else {
                stopCountdown()
                // invoke returns Unit, so the elvis branch runs only when no callback is set.
                onTimeOut?.invoke() ?: stopCountdown()
            }
        }
    }

    private var clickListener: OnClickListener? = null
    private val handler = Handler()

    private fun stopCountdown() {
        handler.removeCallbacks(countdownTask)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        clipPath.reset()
        clipBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(clipBounds, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips the restart once expire is earlier than now, so reattaching an expired card does
        // not call onTimeOut again.
        if (expire != null && expire!! >= Date()) {
            stopCountdown()
            countdownTask.run()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks while off screen; onAttachedToWindow starts them again.
        stopCountdown()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = MeasureSpec.getSize(widthMeasureSpec)
        val wSpec: Int
        // Widths at or above maxImageWidth are forced to exactly that width; narrower specs pass
        // through unchanged, mode included.
        if (w >= maxImageWidth) {
            w = maxImageWidth
            wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
        } else {
            wSpec = widthMeasureSpec
        }
        // Height follows the image's aspect ratio plus a fixed extra height
        val h = w * 103 / 327 + DimensionUtils.dpToPx(49f)
        val hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        super.onMeasure(wSpec, hSpec)
    }
}
