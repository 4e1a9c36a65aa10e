/*
 * Rotates a bitmap by the given degrees: it is rescaled to its own size, then copied through a
 * rotation matrix with filtering.
 */
package com.talribex.camera

import android.graphics.Bitmap
import android.graphics.Matrix

@Suppress("NOTHING_TO_INLINE")
internal inline fun Bitmap.rotateBitmap(degrees: Float): Bitmap {
    val matrix = Matrix().apply {
        postRotate(degrees)
    }

    val fixRatioBitmap = Bitmap.createScaledBitmap(this, this.width, this.height, true)
    return Bitmap.createBitmap(fixRatioBitmap, 0, 0, fixRatioBitmap.width, fixRatioBitmap.height, matrix, true)
}
