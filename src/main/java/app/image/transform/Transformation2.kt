package app.image.transform

import android.graphics.Bitmap

import coil.size.Size

/**
 * The interface of Transformation
 */
interface Transformation2 {
    /**
     * Represent the cache of the transformation, the key should be same if the current
     * transformation is the same.
     */
    val cacheKey: String

    /**
     * Calling the method to transform the input by the current transformation.
     */
    suspend fun transform(input: Bitmap, size: Size): Bitmap
}
