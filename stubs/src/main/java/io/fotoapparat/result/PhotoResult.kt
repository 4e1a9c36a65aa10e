// Stand-in for Fotoapparat's results (io.fotoapparat), not served here: a taken picture as a
// bitmap, delivered on the main thread; null when none could be taken.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import io.fotoapparat.parameter.Resolution

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)

class PendingResult<T>(private val value: T?, private val handler: Handler) {
    fun whenAvailable(callback: (T?) -> Unit) {
        handler.post { callback(value) }
    }
}

class PhotoResult(private val photo: BitmapPhoto?, private val handler: Handler) {
    fun toBitmap(sizeTransformer: (Resolution) -> Resolution = { it }): PendingResult<BitmapPhoto> {
        val scaled = photo?.let {
            val size = sizeTransformer(Resolution(it.bitmap.width, it.bitmap.height))
            BitmapPhoto(Bitmap.createScaledBitmap(it.bitmap, size.width, size.height, true), it.rotationDegrees)
        }
        return PendingResult(scaled, handler)
    }
}
