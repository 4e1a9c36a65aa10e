/*
 * Displays a bitmap that the user can pinch-zoom and drag. A single Matrix holds the
 * bitmap-to-view transform. fitToView rewrites it to a centred fit whenever the bitmap or view
 * size changes. zoomBy and panBy post further scaling and translation onto it from the gesture
 * detectors, and both onDraw and cropToPath draw through it. rotate swaps in a rotated copy of the
 * bitmap and refits it, which discards any zoom or pan.
 */
package com.talribex.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

class PreviewImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Changed only through setBitmap or rotate; rotate recycles the previous instance.
     */
    var bitmap: Bitmap? = null
        private set

    /**
     * When true, a bitmap that is taller than the view's aspect is scaled to the view's width;
     * otherwise the bitmap is always scaled to the view's height.
     */
    private var fitWidth = false
    /**
     * Scratch buffer that `scale` and panBy refill from the matrix on each read.
     */
    private val matrixValues = FloatArray(9)
    private val matrix = Matrix()
    private var offset = 0

    /**
     * These limits apply to the absolute scale stored in the matrix, not to a single pinch step.
     */
    var minimumScale: Float = 0.2F
    var maximumScale: Float = 4F
    private val scaleListener = ScaleListener()
    private var scaleDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetector? = null

    private inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Returning true accepts the gesture, so onScale calls follow.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            invalidate()
        }
    }

    private fun fitToView(viewW: Int, viewH: Int) {
        val bitmap = bitmap
        // Does nothing until the view has a size and a bitmap; onSizeChanged and setBitmap call it
        // again later.
        if (viewW > 0 && viewH > 0 && bitmap != null) {
            val realWidth = bitmap.width * viewH
            val realHeight = bitmap.height * viewW

            var dx = 0f
            var dy = 0f
            var scale: Float

            // The cross-multiplied sizes compare aspect ratios without division. Example: a
            // 1000x2000 bitmap in a 500x500 view gives 500000 < 1000000; with fitWidth, scale =
            // 0.5 and dy = (500 - 1000) * 0.5 = -250, so the top and bottom overflow. Without
            // fitWidth, scale = 0.25 and dx = (500 - 250) * 0.5 = 125, so the image is centred
            // horizontally.
            if (realWidth < realHeight && fitWidth) {
                scale = viewW / bitmap.width.toFloat()
                dy = (viewH - bitmap.height * scale) * 0.5f
            } else {
                scale = viewH / bitmap.height.toFloat()
                dx = (viewW - bitmap.width * scale) * 0.5f
            }

            matrix.setScale(scale, scale)
            matrix.postTranslate(dx.roundToInt().toFloat(), dy.roundToInt().toFloat())
            invalidate()
        }
    }

    private fun zoomBy(gestureDetector: ScaleGestureDetector) {
        var scaleFactor = gestureDetector.scaleFactor

        val scale = scale
        val newScale = scaleFactor * scale

        // Don't let the object get too small or too large.
        if (newScale < minimumScale) {
            // Clamps the step so the result lands exactly on a limit. Example: at scale 3.5 a
            // pinch factor of 1.5 would give 5.25, so the factor becomes 4 / 3.5, about 1.143, and
            // the result is 4.
            scaleFactor = minimumScale / scale
        }
        if (scaleFactor * scale > maximumScale) {
            scaleFactor = maximumScale / scale
        }

        // Scaling about the focus point keeps the spot under the fingers fixed on screen.
        matrix.postScale(scaleFactor, scaleFactor, gestureDetector.focusX, gestureDetector.focusY)
        invalidate()
    }

    private val scale: Float
        get() {
            matrix.getValues(matrixValues)

            // Image is rotated
            val scale = if (Math.abs(matrixValues[0]) <= 0.1) {
                matrixValues[1]
            } else {
                matrixValues[0]
            }

            return Math.abs(scale)
        }

    /**
     * dx and dy are scroll distances (previous position minus current), so the matrix is moved by
     * their negation.
     */
    private fun panBy(dx: Float, dy: Float) {
        matrix.getValues(matrixValues)

        var distanceX = dx
        var distanceY = dy

        val curX = matrixValues[Matrix.MTRANS_X]
        val curY = matrixValues[Matrix.MTRANS_Y]

        restrictedBound?.let {
            val width = curX + (bitmap!!.width * scale).toInt()
            val height = curY + (bitmap!!.height * scale).toInt()

            // With a bound set, the image's left and top edges may not move inside the bound, and
            // its right and bottom edges (curX or curY plus the scaled size) may not move inside
            // the bound's right and bottom. Example: curX = -50, left = 0, dx = -80 gives -50 + 80
            // = 30 > 0, so distanceX becomes -50 and the left edge stops at 0.
            if (curX - distanceX > it.left) {
                distanceX = curX - it.left
            }

            if (curY - distanceY > it.top) {
                distanceY = curY - it.top
            }

            if (distanceX > 0 && width - distanceX < it.right) {
                distanceX = width - it.right
            }

            if (distanceY > 0 && height - distanceY < it.bottom) {
                distanceY = height - it.bottom
            }
        }

        matrix.postTranslate(-distanceX, -distanceY)
        invalidate()
    }

    /**
     * Rectangle in view coordinates that panning keeps the image edges from crossing; null allows
     * free panning. Panning with a bound set reads the bitmap's size, so a bitmap must be present.
     */
    private var restrictBound: Rect? = null
    private val restrictedBound: Rect?
        get() = restrictBound

    fun setRestrictBound(bound: Rect) {
        restrictBound = bound
    }

    init {
        setBackgroundColor(Color.BLACK)
        scaleDetector = ScaleGestureDetector(context, scaleListener)

        gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            // Returning true from onDown lets the detector follow the rest of the gesture and
            // report scrolls; taps and flings are left unhandled.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onShowPress(e: MotionEvent) {}

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                panBy(distanceX, distanceY)
                return true
            }

            override fun onLongPress(e: MotionEvent) {
            }

            override fun onFling(
                e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float
            ): Boolean {
                return false
            }
        })
    }

    /**
     * Draws the bitmap through the current matrix onto a new view-sized RGB_565 bitmap, clipped to
     * `path`, so the path is in view coordinates. Pixels outside the path keep the new bitmap's
     * initial contents. The method needs a bitmap and a laid-out view.
     */
    fun cropToPath(path: Path): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        val curBitmap = this.bitmap

        canvas.clipPath(path)
        canvas.drawBitmap(curBitmap!!, matrix, null)
        canvas.scale(1f, 1f)

        return bitmap
    }

    fun rotate(degrees: Int) {
        val bitmap = bitmap ?: return
        val matrix = Matrix()
        val offsetX = bitmap.width / 2
        val offsetY = bitmap.height / 2

        // The first translation moves the centre to the origin. After rotating, the second
        // translation uses half the height and half the width, which is the centre of the
        // swapped-size result; it lines up only for ±90 degrees. Example: a 400x300 bitmap rotated
        // 90 degrees spans -150..150 by -200..200, then shifts to 0..300 by 0..400.
        matrix.postTranslate(-offsetX.toFloat(), -offsetY.toFloat())
        matrix.postRotate(degrees.toFloat())
        matrix.postTranslate(offsetY.toFloat(), offsetX.toFloat())

        val resultBitmap = Bitmap.createBitmap(bitmap.height, bitmap.width, Bitmap.Config.RGB_565)
        val canvas = Canvas(resultBitmap)

        canvas.drawBitmap(bitmap, matrix, null)
        // The old bitmap is recycled here, so any caller still holding it must not draw it
        // afterwards.
        bitmap.recycle()
        this.bitmap = resultBitmap
        fitToView(width, height)
        invalidate()
    }

    fun setBitmap(value: Bitmap?, fitWidth: Boolean) {
        this.fitWidth = fitWidth
        bitmap = value
        // If the view has no size yet, the matrix stays at identity until onSizeChanged fits it.
        matrix.reset()
        fitToView(width, height)
        offset = 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        bitmap?.let {
            canvas.drawBitmap(it, matrix, null)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        fitToView(w, h)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors must see every event.
        val isScaleConsumed = scaleDetector!!.onTouchEvent(event)
        val isEventConsumed = gestureDetector!!.onTouchEvent(event) || isScaleConsumed
        // When neither detector consumed the event, it falls back to the default View handling.
        return isEventConsumed || super.onTouchEvent(event)
    }
}
