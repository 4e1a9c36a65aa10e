package com.talribex.dimo.logo

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

/**
 * A view that displays an animated Dimo logo.
 *
 * This view renders a logo animation consisting of a drop and a wave.
 * The animation can be controlled programmatically through progress values or run automatically.
 *
 * @property foregroundColor The color used for the logo elements
 * @property progress The current animation progress as a float value
 * @property animationInterval Extra progress appended after each animation cycle
 * @property cycleDuration The duration of each animation cycle
 */
class DimoLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // ========== Properties ==========
    private val waveDrawer = WaveDrawer()
    private val dropDrawer = DropDrawer()
    private var animator: ValueAnimator? = null
    private var cycleDuration: Float = 1.2f
    private var progressValue = 0f

    /**
     * Extra progress appended after each animation cycle before it repeats
     */
    var animationInterval = 0.15f

    /**
     * The color used for the logo elements
     */
    var foregroundColor = Color.WHITE
        set(value) {
            field = value
            // While an animator runs, each frame already redraws, so only a static view needs an
            // explicit invalidate.
            if (animator == null) {
                invalidate()
            }
        }

    /**
     * The current animation progress as a float value between 0 and 1
     */
    var progress: Float
        get() = if (cycleDuration <= 0) 0f else (progressValue.div(cycleDuration)).coerceAtLeast(0f).coerceAtMost(1f)
        set(value) {
            // Any running animation is stopped first; otherwise its next frame would overwrite the
            // value set here.
            stopAnimator()
            // Progress is stored in cycle time: 0.5 with cycleDuration 1.2 gives 0.6.
            progressValue = value
                .coerceAtLeast(0f)
                .coerceAtMost(1f) * cycleDuration
            invalidate()
        }

    // ========== Initialization ==========
    init {
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.DimoLogoView, defStyleAttr, 0)
            // The default white is kept unless the attribute is actually set.
            if (typedArray.hasValue(R.styleable.DimoLogoView_foregroundColor)) {
                foregroundColor = typedArray.getColor(
                    R.styleable.DimoLogoView_foregroundColor, Color.WHITE
                )
            }
            typedArray.recycle()
        }
        // Keyframe times are absolute values computed here from the cycleDuration current at
        // this point, and again whenever beginAnimation sets a new cycle.
        setupKeyframes()
    }

    private fun setupKeyframes() {
        dropDrawer.keyframes.apply {
            // With cycleDuration 1.2: grow 0..0.15, shrink 0.15..0.18.
            setGrowAndShrink(0f, cycleDuration.times(.125f), cycleDuration.times(.15f))
            // Hold ends where shrink ends: hold 0..0.18, fall 0.18..1.02.
            setHoldAndFall(0f, shrinkRange.endInclusive, cycleDuration.times(.85f))
            // Circle 0..0.6, stretch 0.6..1.05; fade runs 0.96..1.2.
            setCircleAndStretch(0f, cycleDuration.times(.5f), cycleDuration.times(0.875f))
            fadeRange = cycleDuration.times(.8f)..cycleDuration.times(1f)
        }

        // With cycleDuration 1.2 the wave phase bounds are 0.6, 0.96, 1.08 and 1.2.
        val phases = listOf(
            cycleDuration.times(.5f),
            cycleDuration.times(.8f),
            cycleDuration.times(.9f),
            cycleDuration.times(1f)
        )

        waveDrawer.phaseRanges = listOf(
            phases[0]..phases[1],
            phases[1]..phases[2],
            phases[2]..phases[3],
        )
    }

    // ========== Public Methods ==========
    /**
     * Starts the looping animation with the specified cycle duration and transition interval.
     *
     * @param cycle Total duration of one complete animation cycle in seconds
     * @param interval Extra progress appended to the end of each cycle
     *
     */
    fun beginAnimation(cycle: Float = 1.2f, interval: Float = 0.15f) {
        stopAnimator()
        this.cycleDuration = cycle
        this.animationInterval = interval
        setupKeyframes()
        // Values past cycle fall outside every wave phase and past the fade, so the interval shows
        // a flat wave with no drop. The defaults animate 0..1.35.
        animator = ValueAnimator.ofFloat(0f, cycle + interval).apply {
            // Duration is in milliseconds: 1.2 gives 1200.
            duration = (this@DimoLogoView.cycleDuration * 1000).toLong()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                progressValue = animation.animatedValue as Float
                invalidate()
            }
        }.also { it.start() }
    }

    /**
     * Stops the currently running animation
     */
    fun stopAnimator() {
        // end() rather than cancel() jumps to the final value, which the update listener stores as
        // progressValue.
        animator?.end()
        animator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.resume()
    }

    override fun onDetachedFromWindow() {
        animator?.pause()
        super.onDetachedFromWindow()
    }

    // ========== Drawing ==========
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Shape sizes follow the current width and height, so they are recomputed on every draw.
        updateShapeSizes()
        dropDrawer.drawDrop(width, height, waveDrawer.strokeWidth, foregroundColor, progressValue, canvas)
        waveDrawer.drawWave(width, height, progressValue, canvas, foregroundColor)
    }

    // ========== Measurement ==========
    @SuppressLint("SwitchIntDef")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 60 dp at density 3 gives 180 px.
        val desiredWidth = (resources.displayMetrics.density * DEFAULT_SIZE_DP).toInt()
        val desiredHeight = (DEFAULT_SIZE_DP * resources.displayMetrics.density).toInt()
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val width = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            // AT_MOST caps the default size at the limit the parent allows.
            MeasureSpec.AT_MOST -> min(desiredWidth, widthSize)
            else -> desiredWidth
        }

        val height = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(desiredHeight, heightSize)
            else -> desiredHeight
        }
        setMeasuredDimension(width, height)
    }

    private fun updateShapeSizes() {
        // MIN_SIZE_PX is 60 raw pixels, not scaled by density. A 180 px view gives radius 15 and
        // stroke width 9.
        val size = max(min(width, height).toFloat(), MIN_SIZE_PX)
        dropDrawer.radius = size * RADIUS_RATIO
        dropDrawer.stretchDistance = size * STRETCH_DISTANCE_RATIO
        dropDrawer.extraRadius = size * EXTRA_RADIUS_RATIO
        dropDrawer.curveHeight = size * CURVE_HEIGHT_RATIO
        dropDrawer.bottomOffset = size * BOTTOM_OFFSET_RATIO

        waveDrawer.horizontalInset = size * INSET_RATIO
        waveDrawer.strokeWidth = size * STROKE_WIDTH_RATIO
        // All three ratios are positive, so the default -8 in WaveDrawer is replaced.
        waveDrawer.waveHeights = WAVE_HEIGHT_RATIOS.map { it * size }
    }

    companion object {
        private const val DEFAULT_SIZE_DP = 60
        private const val MIN_SIZE_DP = 60
        /**
         * The dp value is used unscaled as a pixel count.
         */
        private const val MIN_SIZE_PX = MIN_SIZE_DP.toFloat()

        // Shape ratios
        private const val RADIUS_RATIO = 5f / 60f
        private const val CURVE_HEIGHT_RATIO = 4f / 60f
        private const val STRETCH_DISTANCE_RATIO = 4f / 60f
        private const val BOTTOM_OFFSET_RATIO = 14f / 60f
        private const val INSET_RATIO = 5f / 60f
        private const val STROKE_WIDTH_RATIO = 3f / 60f
        private const val EXTRA_RADIUS_RATIO = 1f / 60f
        private val WAVE_HEIGHT_RATIOS = listOf(12f / 60f, 8f / 60f, 6f / 60f)

        /**
         * create a waiting HUD dialog with logo animation
         */
        fun createHudDialog(context: Context, text: String? = null): Dialog {
            val layout = LayoutInflater.from(context).inflate(R.layout.hud_dimo_logo, null)
            val logo = layout.findViewById<DimoLogoView>(R.id.view_logo)
            val hudText = layout.findViewById<TextView>(R.id.text_hud)
            hudText.text = text
            val dialogLoading = Dialog(context)
            dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogLoading.setContentView(layout)
            // The user cannot dismiss this dialog; the caller must dismiss it.
            dialogLoading.setCanceledOnTouchOutside(false)
            dialogLoading.setCancelable(false)
            dialogLoading.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A transparent background and no dim leave only the logo and text over the content.
            dialogLoading.window?.setDimAmount(0.0f)
            // The animation starts as soon as the dialog is created, before it is shown.
            logo.beginAnimation()
            return dialogLoading
        }
    }
}
