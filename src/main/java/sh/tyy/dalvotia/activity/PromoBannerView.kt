/*
 * Shows a closable promo banner made of an image, a close button and an ActivityBannerTimerView,
 * inset by paddings read from dimension resources. Image taps, close taps and the countdown's
 * expiry all go to one BannerListener. The countdown is a Handler loop that reposts a Runnable
 * every second until expire has passed. The loop starts when expire is set or the view is
 * attached, and it stops when expire is cleared, the time runs out or the view detaches. Timer
 * visibility depends on both expire and isTimerEnabled, but the loop ignores isTimerEnabled.
 */
package sh.tyy.dalvotia.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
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

class PromoBannerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val maxImageWidth get() = DimensionUtils.dpToPx(515)

    /**
     * Read once in init; they set the clip rectangle in dispatchDraw and the measured width and
     * height.
     */
    private val paddingTop: Int
    private val paddingHorz: Int

    var imageURL: String? = null
        set(value) {
            field = value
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
            // Visibility is set before the loop starts, so a hidden timer still counts down and
            // can fire onTimeout.
            updateTimerVisibility()
            if (value != null) {
                stopCountdown()
                countdownTask.run()
            } else {
                stopCountdown()
            }
        }

    /**
     * Only affects visibility: false hides the timer even with expire set, and true shows it only
     * when expire is non-null.
     */
    var isTimerEnabled: Boolean = true
        set(value) {
            field = value
            updateTimerVisibility()
        }

    var timerPrefixText: String
        get() = findViewById<ActivityBannerTimerView>(R.id.timer_view).prefixText
        set(value) { findViewById<ActivityBannerTimerView>(R.id.timer_view).prefixText = value }

    var closeIconColor: Int = Color.BLACK
        set(value) {
            field = value
            findViewById<ImageView>(R.id.close_button).setColorFilter(value)
        }

    private val clipPath = Path()
    private val clipBounds = RectF()
    private val cornerRadius = DimensionUtils.dpToPx(10)

    /**
     * Null until setBannerOnClickListener is called, so clicks and timeouts before then reach no
     * one.
     */
    private var bannerListener: BannerListener? = null

    // Updates the timer text every second until the expire date has passed
    private var countdownTask: Runnable = object : Runnable {
        override fun run() {
            val now = Date()
            val expire = expire ?: run {
                stopCountdown()
                return
            }
            // The tick whose time equals expire still rewrites the text; a timeout needs now to be
            // past expire.
            if (now <= expire) {
                findViewById<ActivityBannerTimerView>(R.id.timer_view).timerText =
                        CountdownFormatter.format(now, expire)
                handler.postDelayed(this, 1000)
            } else {
                stopCountdown()
                // onTimeout returns Unit, so the elvis branch runs only when no listener is set.
                bannerListener?.onTimeout() ?: stopCountdown()
            }
        }
    }

    private val handler = Handler()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_activity_banner, this, true)
        paddingTop = context.resources.getDimensionPixelSize(R.dimen.activity_banner_padding_top)
        paddingHorz = context.resources.getDimensionPixelSize(R.dimen.activity_banner_padding_horz)

        // The lambdas read bannerListener at click time, so a listener set after init still
        // receives clicks.
        findViewById<ImageView>(R.id.image_view).setOnClickListener { bannerListener?.onBannerClick() }
        findViewById<ImageView>(R.id.close_button).setOnClickListener { bannerListener?.onCloseClick() }
    }

    fun setBannerOnClickListener(listener: BannerListener) {
        bannerListener = listener
    }

    private fun stopCountdown() {
        handler.removeCallbacks(countdownTask)
    }

    private fun updateTimerVisibility() {
        if (expire != null) {
            findViewById<ActivityBannerTimerView>(R.id.timer_view).visibility =
                    if (isTimerEnabled) View.VISIBLE else View.GONE
        } else {
            findViewById<ActivityBannerTimerView>(R.id.timer_view).visibility = View.GONE
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        clipPath.reset()
        // The clip begins paddingTop below the top and paddingHorz in from each side but reaches
        // the bottom, so children are not drawn in the padding. For example, 360x133 with paddings
        // 16 and 12 clips to 16,12 through 344,133.
        clipBounds.set(paddingHorz.toFloat(), paddingTop.toFloat(),
                (width - paddingHorz).toFloat(), height.toFloat())
        clipPath.addRoundRect(clipBounds, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only while expire has not passed, so reattaching an expired banner does not
        // fire onTimeout again.
        if (expire != null && expire!! >= Date()) {
            stopCountdown()
            countdownTask.run()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountdown()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = MeasureSpec.getSize(widthMeasureSpec)
        // w becomes the image width: the offered width minus the side padding on both sides.
        w -= paddingHorz * 2

        val wSpec: Int
        if (w >= maxImageWidth) {
            w = maxImageWidth
            // When capped, the paddings are added back, so the banner is maxImageWidth plus
            // 2*paddingHorz wide.
            wSpec = MeasureSpec.makeMeasureSpec(w + paddingHorz * 2, MeasureSpec.EXACTLY)
        } else {
            wSpec = widthMeasureSpec
        }
        // Height follows the image's aspect ratio plus the top padding
        val h = w * 108 / 343 + paddingTop
        val hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        super.onMeasure(wSpec, hSpec)
    }

    /**
     * Receives the image tap, the close tap and the countdown passing expire; the view holds only
     * one listener at a time.
     */
    interface BannerListener {
        fun onCloseClick()
        fun onBannerClick()
        fun onTimeout()
    }
}
