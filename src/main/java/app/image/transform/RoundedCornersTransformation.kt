/*
 * Rounds the corners of a bitmap by drawing it into a new transparent bitmap through a
 * rounded-rectangle path, with a separate radius for each corner. The output size comes from
 * computeOutputSize. The input is scaled to fill that size and centred using a shader matrix, so
 * any overflow is cropped. cacheKey, equals and hashCode all derive from the four radii.
 */
package app.image.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader

import androidx.core.graphics.createBitmap

import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.size.isOriginal
import coil.util.safeConfig

import kotlin.math.roundToInt

/**
 * A [Transformation2] that rounds off the corners of the image by the specified radii.
 */
class RoundedCornersTransformation(
    private val topLeft: Float = 0f,
    private val topRight: Float = 0f,
    private val bottomLeft: Float = 0f,
    private val bottomRight: Float = 0f,
) : Transformation2 {
    /**
     * Applies the same radius to all four corners.
     */
    constructor(radius: Float) : this(radius, radius, radius, radius)
    init {
        // A negative radius fails here with IllegalArgumentException, so transform never sees one.
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val (dstWidth, dstHeight) = computeOutputSize(input, size)

        // Use a suitable config for the output bitmap if possible.
        val config = input.safeConfig
        val output = createBitmap(dstWidth, dstHeight, config)

        // Draw a rounded rectangle around the bitmap.
        val canvas = Canvas(output)
        // Clearing to transparent means everything outside the rounded path stays transparent,
        // including the cut-off corners.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val matrix = Matrix()
        // With FILL, the multiplier is the larger of the width and height ratios, so the image
        // covers the whole output. For example, input 100x50 and output 80x80 give ratios 0.8 and
        // 1.6, so the multiplier is 1.6 and the image is drawn at 160x80.
        val scale = DecodeUtils.computeSizeMultiplier(
            srcWidth = input.width,
            srcHeight = input.height,
            dstWidth = output.width,
            dstHeight = output.height,
            scale = Scale.FILL
        ).toFloat()
        // Centres the scaled image; in that example left = (80 - 160) / 2 = -40 and top = 0, so 40
        // px are cropped from each side.
        val left = (output.width - input.width * scale) / 2
        val top = (output.height - input.height * scale) / 2
        matrix.setTranslate(left, top)
        // Because this is a pre-scale, bitmap coordinates are scaled first and then translated.
        matrix.preScale(scale, scale)

        // CLAMP repeats the edge pixels wherever the scaled image does not reach the path.
        val shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)
        paint.shader = shader

        // addRoundRect takes x,y radius pairs clockwise from top-left, so bottomRight comes before
        // bottomLeft; equal x and y make each corner circular.
        val radii = floatArrayOf(
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft,
        )
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        val path = Path().apply {
            addRoundRect(rect, radii, Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
        return output
    }

    /**
     * The key contains all four radii, so transformations with different radii are cached
     * separately.
     */
    override val cacheKey = "${RoundedCornersTransformation::class.java.name}-$topLeft,$topRight,$bottomLeft,$bottomRight"

    override fun equals(other: Any?) = this === other || other is RoundedCornersTransformation &&
        topLeft == other.topLeft &&
        topRight == other.topRight &&
        bottomLeft == other.bottomLeft &&
        bottomRight == other.bottomRight

    /**
     * Combines the same four fields that equals compares, keeping the hash consistent with
     * equality.
     */
    override fun hashCode() = ((topLeft.hashCode() * 31 + topRight.hashCode()) * 31 +
        bottomLeft.hashCode()) * 31 + bottomRight.hashCode()

    /**
     * Compute the output size based on the input bitmap and size.
     * @return The first value of the pair is the width of the output, the second value is the height.
     */
    private fun computeOutputSize(input: Bitmap, size: Size): Pair<Int, Int> {
        // An original size keeps the input's own dimensions.
        if (size.isOriginal) {
            return Pair(input.width, input.height)
        } else {
            val widthDimension = size.width
            val heightDimension = size.height
            // When both dimensions are pixel values, the output takes them exactly, and transform
            // crops to fit them.
            if (widthDimension is Dimension.Pixels && heightDimension is Dimension.Pixels) {
                return Pair(widthDimension.px, heightDimension.px)
            } else {
                val srcWidth = input.width
                val srcHeight = input.height
                // An undefined dimension is passed as Integer.MIN_VALUE, and the input is scaled
                // by the FILL multiplier, keeping its aspect ratio.
                val dstWidth =
                    if (size.width is Dimension.Pixels) (size.width as Dimension.Pixels).px else Integer.MIN_VALUE
                val dstHeight =
                    if (size.height is Dimension.Pixels) (size.height as Dimension.Pixels).px else Integer.MIN_VALUE
                val scaleMultiplier =
                    Scale.FILL
                val multiplier = DecodeUtils.computeSizeMultiplier(
                    srcWidth,
                    srcHeight,
                    dstWidth,
                    dstHeight,
                    scaleMultiplier
                )
                // roundToInt rounds half away from zero, so a scaled 99.5 becomes 100.
                val calculatedWidth = (input.width * multiplier).roundToInt()
                val calculatedHeight = (multiplier * input.height).roundToInt()
                return Pair(calculatedWidth, calculatedHeight)
            }
        }
    }
}
