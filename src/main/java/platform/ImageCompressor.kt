package platform

import android.graphics.Bitmap
import android.util.Size
import java.io.ByteArrayOutputStream
import kotlin.math.min

/** Resizing and size-bounded encoding of bitmaps for upload. */
object ImageCompressor {

    /**
     * Scales [image] down to fit within [width] x [height], keeping its aspect ratio; null when it
     * already fits.
     */
    fun resize(image: Bitmap, width: Int, height: Int): Bitmap? {
        val scale = min(width.toFloat() / image.width, height.toFloat() / image.height)
        if (scale >= 1f) return null
        return Bitmap.createScaledBitmap(
            image, (image.width * scale).toInt().coerceAtLeast(1), (image.height * scale).toInt().coerceAtLeast(1), true
        )
    }

    /** [image] stretched to exactly [width] x [height]. */
    fun scaleBitmap(image: Bitmap, width: Int, height: Int): Bitmap =
        if (image.width == width && image.height == height) image
        else Bitmap.createScaledBitmap(image, width, height, true)

    /**
     * Encodes [image] in [format], first fitted within [dimensions] when given, lowering the
     * quality step by step until the bytes fit in [maxFileSize] KB (or quality reaches its floor).
     * PNG is lossless, so it is encoded once.
     */
    fun compress(image: Bitmap, format: Bitmap.CompressFormat, maxFileSize: Int, dimensions: Size? = null): ByteArray {
        val source = dimensions?.let { resize(image, it.width, it.height) } ?: image
        val limit = maxFileSize * 1024
        var quality = 100
        while (true) {
            val bytes = ByteArrayOutputStream().use {
                source.compress(format, quality, it)
                it.toByteArray()
            }
            if (bytes.size <= limit || quality <= 10 || format == Bitmap.CompressFormat.PNG) return bytes
            quality -= 10
        }
    }
}
