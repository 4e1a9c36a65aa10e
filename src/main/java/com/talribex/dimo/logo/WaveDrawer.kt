/*
 * Draws the logo's wave as a filled band strokeWidth thick, stretched across the view between the
 * insets at mid height. Its centre point shifts by a triangle-shaped amount while the progress
 * lies in one of three phase ranges.
 */
package com.talribex.dimo.logo

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import kotlin.math.abs

/**
 * Handles the drawing of wave elements in the Dimo logo animation.
 */
class WaveDrawer {
    var strokeWidth: Float = 3f
    var horizontalInset: Float = 5f
    var waveHeights = listOf(12f, -8f, 6f)
    /**
     * drawWave reads indices 0 to 2 of phaseRanges and waveHeights, so each needs at least three
     * entries before drawing; DimoLogoView.setupKeyframes supplies the ranges.
     */
    var phaseRanges: List<ClosedFloatingPointRange<Float>> = emptyList()

    fun drawWave(width: Int, height: Int, progress: Float, canvas: Canvas?, foregroundColor: Int) {
        val center = PointF(width / 2f, height / 2f)
        // A width of 60 with inset 5 spans x 5 to 55.
        val availableWidth = width - (horizontalInset.times(2))
        val availableHalfWidth = availableWidth / 2
        val left = PointF(center.x - availableHalfWidth, center.y)
        val right = PointF(center.x + availableHalfWidth, center.y)
        val centerWave = PointF(center.x, center.y)
        // Only the first phase containing the progress moves the wave's center
        for (index in 0 until 3) {
            val keyframeRange = phaseRanges[index]
            val baseOffset = waveHeights[index]
            if (keyframeRange.contains(progress)) {
                var remainingProgress = progress - keyframeRange.start
                remainingProgress /= keyframeRange.rangeLength()
                // Folds the 0..1 fraction into a triangle that peaks at 0.5, so the offset is at
                // most half the phase's height. With range 0.6..0.96, progress 0.69 gives 0.25,
                // and height 12 shifts the centre by 3.
                remainingProgress = if (remainingProgress > 0.5f) abs(1 - remainingProgress) else remainingProgress
                centerWave.y += (baseOffset * remainingProgress)
                break
            }
        }

        val path = Path()
        val leftTop = (left.x) to left.y - (strokeWidth / 2)
        val centerTop = centerWave.x to centerWave.y - strokeWidth / 2
        val rightTop = (right.x) to right.y - (strokeWidth / 2)
        val leftBottom = (left.x) to left.y + (strokeWidth / 2)
        val centerBottom = centerWave.x to centerWave.y + strokeWidth / 2
        val rightBottom = (right.x) to right.y + (strokeWidth / 2)
        // Fixed in pixels, unlike the other measurements, which DimoLogoView scales to the view
        // size.
        val controlXOffset = 16f

        // The top edge curves from left to centre to right, the right end drops to the bottom
        // edge, the bottom edge curves back through the centre, and the left end closes the band.
        path.moveToPoint(leftTop)
        path.quadToPoint(leftTop.first + controlXOffset, leftTop.second, centerTop)
        path.quadToPoint(rightTop.first - controlXOffset, rightTop.second, rightTop)
        path.lineToPoint(rightBottom)
        path.quadToPoint(rightBottom.first - controlXOffset, rightBottom.second, centerBottom)
        path.quadToPoint(leftBottom.first + controlXOffset, leftBottom.second, leftBottom)
        path.lineToPoint(leftTop)

        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = foregroundColor
        canvas?.drawPath(path, paint)
    }
}
