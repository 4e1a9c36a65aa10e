/*
 * Builds a new bitmap from the receiver by mirroring it top to bottom and then rotating it, in one
 * filtered matrix pass.
 */
package com.talribex.camera

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * 先垂直翻转，再旋转 [degrees] 度。
 */
fun Bitmap.rotateAndFlip(
    degrees: Float
): Bitmap =
    Bitmap.createBitmap(
        this,
        0,
        0,
        this.width,
        this.height,
        Matrix().apply {
            preScale(1f, -1f)
            postRotate(degrees)
        },
        true
    )
