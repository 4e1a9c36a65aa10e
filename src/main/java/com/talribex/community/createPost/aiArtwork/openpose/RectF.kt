/*
 * Returns a new RectF shifted by dx and dy, leaving the receiver unchanged.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import android.graphics.RectF

fun RectF.translateRect(dx: Float, dy: Float): RectF {
    return RectF(
        left + dx,
        top + dy,
        right + dx,
        bottom + dy
    )
}
