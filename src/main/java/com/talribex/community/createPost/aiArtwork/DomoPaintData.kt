/*
 * Holds one drawn stroke with its path, optional colour, width and paint mode.
 */
package com.talribex.community.createPost.aiArtwork

import android.graphics.Path

data class DomoPaintData(
    val color: Int?,
    val path: Path,
    var strokeWidth: Float,
    var paintMod: PaintMode,
)
