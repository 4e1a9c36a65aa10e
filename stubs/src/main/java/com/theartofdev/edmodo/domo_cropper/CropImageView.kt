// Stand-in for the Android-Image-Cropper fork's CropImageView (com.theartofdev.edmodo.domo_cropper),
// not served here: shows an image with a crop window that the user moves and resizes by its corners
// (keeping a set aspect ratio), rotates the image by quarter turns, and saves the chosen part of the
// rotated image to a Uri, reporting the window in the original image's coordinates.
package com.theartofdev.edmodo.domo_cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class CropShape { RECTANGLE, OVAL }

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    open class CropResult(
        val originalUri: Uri?,
        val uri: Uri?,
        val error: Exception?,
        val cropPoints: FloatArray?,
        val cropRect: Rect?,
        val rotation: Int,
        val wholeImageRect: Rect?,
        val sampleSize: Int,
    ) {
        val isSuccessful: Boolean get() = error == null
    }

    var cropShape = CropShape.RECTANGLE
        set(value) {
            field = value
            invalidate()
        }
    var imageUri: Uri? = null
        private set
    var rotatedDegrees = 0
        private set

    private val mainHandler = Handler(Looper.getMainLooper())
    private var bitmap: Bitmap? = null
    private var loadSampleSize = 1
    private var aspectRatio: Float? = null
    private var listener: OnCropImageCompleteListener? = null

    /** The crop window, in the rotated image's pixels. */
    private val window = RectF()
    private var dragMode = 0 // 0 none, 1 move, 2..5 corner (left-top, right-top, right-bottom, left-bottom)
    private var lastX = 0f
    private var lastY = 0f

    private val dimPaint = Paint().apply { color = 0x99000000.toInt() }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 3f }
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        this.listener = listener
    }

    fun setImageUriAsync(uri: Uri) {
        thread {
            val loaded = try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                var sample = 1
                while (max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
                val options = BitmapFactory.Options().apply { inSampleSize = sample }
                // The image is decoded as it is stored, without the library's turn by its EXIF
                // orientation, so a photo stored sideways shows sideways and rotatedDegrees starts
                // at 0.
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }?.let { it to sample }
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                // A load that fails or decodes to nothing keeps the previous image and window and
                // reports nothing, while the library hands the error to the listener set with
                // setOnSetImageUriCompleteListener.
                if (loaded != null) setBitmap(loaded.first, uri, loaded.second, true)
            }
        }
    }

    fun setImageBitmap(bitmap: Bitmap?) = setBitmap(bitmap, null, 1, true)

    /** Shows [bitmap] in place of the current image; unless [resetCropWindow], the window keeps its place relative to the image. */
    fun setImageBitmap(bitmap: Bitmap?, resetCropWindow: Boolean) {
        val old = rotatedSize()
        val relative = RectF(window.left / old.first, window.top / old.second, window.right / old.first, window.bottom / old.second)
        setBitmap(bitmap, null, 1, resetCropWindow)
        if (!resetCropWindow && old.first > 0f && old.second > 0f) {
            val size = rotatedSize()
            window.set(relative.left * size.first, relative.top * size.second, relative.right * size.first, relative.bottom * size.second)
            invalidate()
        }
    }

    private fun setBitmap(bitmap: Bitmap?, uri: Uri?, sampleSize: Int, reset: Boolean) {
        this.bitmap = bitmap
        imageUri = uri
        loadSampleSize = sampleSize
        if (reset) {
            rotatedDegrees = 0
            resetWindow()
        }
        invalidate()
    }

    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        // A side of 0 or less here drops the fixed ratio and frees the window, while the library
        // throws IllegalArgumentException for such a value.
        aspectRatio = if (aspectRatioX > 0 && aspectRatioY > 0) aspectRatioX.toFloat() / aspectRatioY else null
        resetWindow()
    }

    /** Undoes rotation and puts the window back to its start. */
    fun resetCropRect() {
        rotatedDegrees = 0
        resetWindow()
    }

    fun rotateImage(degrees: Int) {
        val bitmap = bitmap ?: return
        val before = rotationMatrix(bitmap)
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360
        if (aspectRatio != null) {
            resetWindow()
            return
        }
        val inverse = Matrix().also { before.invert(it) }
        inverse.mapRect(window)
        rotationMatrix(bitmap).mapRect(window)
        invalidate()
    }

    val wholeImageRect: Rect?
        get() = bitmap?.let { Rect(0, 0, it.width * loadSampleSize, it.height * loadSampleSize) }

    /** The window's corners in the original (unrotated, full-size) image. */
    val cropPoints: FloatArray
        get() {
            val bitmap = bitmap ?: return FloatArray(8)
            val points = floatArrayOf(window.left, window.top, window.right, window.top, window.right, window.bottom, window.left, window.bottom)
            Matrix().also { rotationMatrix(bitmap).invert(it) }.mapPoints(points)
            return FloatArray(8) { points[it] * loadSampleSize }
        }

    val cropRect: Rect?
        get() {
            bitmap ?: return null
            val p = cropPoints
            val xs = listOf(p[0], p[2], p[4], p[6])
            val ys = listOf(p[1], p[3], p[5], p[7])
            return Rect(xs.min().toInt(), ys.min().toInt(), xs.max().toInt(), ys.max().toInt())
        }

    fun saveCroppedImageAsync(saveUri: Uri) = saveCroppedImageAsync(saveUri, Bitmap.CompressFormat.JPEG, 90)

    fun saveCroppedImageAsync(saveUri: Uri, saveCompressFormat: Bitmap.CompressFormat, saveCompressQuality: Int) {
        val source = bitmap
        val points = cropPoints
        val rect = cropRect
        val whole = wholeImageRect
        val rotation = rotatedDegrees
        val area = Rect(window.left.toInt(), window.top.toInt(), window.right.toInt(), window.bottom.toInt())
        thread {
            var error: Exception? = null
            try {
                checkNotNull(source) { "no image to crop" }
                val rotated = Bitmap.createBitmap(source, 0, 0, source.width, source.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
                area.intersect(0, 0, rotated.width, rotated.height)
                // The crop is cut from the bitmap held in memory, so an image loaded with a sample
                // size above 1 is saved at that reduced size: an 8192-pixel-wide image decodes
                // with sample 2 and gives at most 4096 pixels across. The library re-reads the Uri
                // to crop at full resolution.
                val cropped = Bitmap.createBitmap(rotated, area.left, area.top, max(1, area.width()), max(1, area.height()))
                val output = context.contentResolver.openOutputStream(saveUri) ?: throw IllegalStateException("cannot write $saveUri")
                output.use { cropped.compress(saveCompressFormat, saveCompressQuality, it) }
            } catch (e: Exception) {
                error = e
            }
            val result = CropResult(imageUri, if (error == null) saveUri else null, error, points, rect, rotation, whole, loadSampleSize)
            mainHandler.post { listener?.onCropImageComplete(this, result) }
        }
    }

    /** Maps the original bitmap's pixels onto the rotated image's. */
    private fun rotationMatrix(bitmap: Bitmap): Matrix {
        val matrix = Matrix().apply { postRotate(rotatedDegrees.toFloat()) }
        val bounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.mapRect(bounds)
        matrix.postTranslate(-bounds.left, -bounds.top)
        return matrix
    }

    private fun rotatedSize(): Pair<Float, Float> {
        val bitmap = bitmap ?: return 0f to 0f
        return if (rotatedDegrees % 180 == 0) bitmap.width.toFloat() to bitmap.height.toFloat() else bitmap.height.toFloat() to bitmap.width.toFloat()
    }

    /** The largest window of the set ratio, centred; the whole image without one. */
    private fun resetWindow() {
        val (w, h) = rotatedSize()
        val ratio = aspectRatio
        if (ratio == null) {
            window.set(0f, 0f, w, h)
        } else {
            val cw = min(w, h * ratio)
            val ch = cw / ratio
            window.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2)
        }
        invalidate()
    }

    /** Rotated image pixels to view pixels: the image fitted and centred. */
    private fun displayMatrix(): Matrix {
        val (w, h) = rotatedSize()
        val matrix = Matrix()
        if (w <= 0f || h <= 0f || width == 0 || height == 0) return matrix
        matrix.setRectToRect(RectF(0f, 0f, w, h), RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        return matrix
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = bitmap ?: return
        val display = displayMatrix()
        canvas.drawBitmap(bitmap, Matrix(rotationMatrix(bitmap)).apply { postConcat(display) }, bitmapPaint)
        val shown = RectF(window).also { display.mapRect(it) }
        val outside = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            if (cropShape == CropShape.OVAL) addOval(shown, Path.Direction.CCW) else addRect(shown, Path.Direction.CCW)
        }
        canvas.drawPath(outside, dimPaint)
        // Only the border is drawn over the dimmed surround, without the guidelines the library
        // shows while the window is touched.
        if (cropShape == CropShape.OVAL) canvas.drawOval(shown, borderPaint) else canvas.drawRect(shown, borderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        val display = displayMatrix()
        val scale = display.mapRadius(1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val shown = RectF(window).also { display.mapRect(it) }
                val corners = listOf(shown.left to shown.top, shown.right to shown.top, shown.right to shown.bottom, shown.left to shown.bottom)
                val touch = TOUCH_RADIUS * resources.displayMetrics.density
                // Only the four corners and the inside of the window can be grabbed, while the
                // library also lets each edge be dragged on its own.
                val corner = corners.indexOfFirst { abs(it.first - event.x) < touch && abs(it.second - event.y) < touch }
                dragMode = when {
                    corner >= 0 -> corner + 2
                    shown.contains(event.x, event.y) -> 1
                    else -> 0
                }
                lastX = event.x
                lastY = event.y
                if (dragMode != 0) parent?.requestDisallowInterceptTouchEvent(true)
                return dragMode != 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragMode == 0 || scale == 0f) return false
                drag((event.x - lastX) / scale, (event.y - lastY) / scale)
                lastX = event.x
                lastY = event.y
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragMode = 0
        }
        return true
    }

    private fun drag(dx: Float, dy: Float) {
        val (w, h) = rotatedSize()
        if (dragMode == 1) {
            window.offset(dx.coerceIn(-window.left, w - window.right), dy.coerceIn(-window.top, h - window.bottom))
            return
        }
        val next = RectF(window)
        when (dragMode) {
            2 -> { next.left += dx; next.top += dy }
            3 -> { next.right += dx; next.top += dy }
            4 -> { next.right += dx; next.bottom += dy }
            5 -> { next.left += dx; next.bottom += dy }
        }
        aspectRatio?.let { ratio ->
            val height = next.width() / ratio
            if (dragMode == 2 || dragMode == 3) next.top = next.bottom - height else next.bottom = next.top + height
        }
        val minSide = min(w, h) * MIN_SIDE_FRACTION
        if (next.width() >= minSide && next.height() >= minSide && next.left >= 0f && next.top >= 0f && next.right <= w && next.bottom <= h) {
            window.set(next)
        }
    }

    private companion object {
        const val MAX_SIDE = 4096
        const val TOUCH_RADIUS = 24
        const val MIN_SIDE_FRACTION = 0.1f
    }
}
