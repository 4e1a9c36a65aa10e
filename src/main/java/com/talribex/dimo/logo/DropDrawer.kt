/*
 * Draws the logo's drop for one progress value: it sits above the view centre, swells and settles,
 * then falls to the mirror point below the centre, first as a circle and then as a teardrop that
 * stretches and fades. DropKeyframes holds the absolute progress ranges that drawDrop tests on
 * each call.
 */
package com.talribex.dimo.logo

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * Handles the drawing of drop elements in the Dimo logo animation.
 */
class DropDrawer {
    /**
     * Ranges are set in pairs that share their middle value, so one phase ends where the next
     * begins; only fadeRange is assigned directly.
     */
    class DropKeyframes {
        var growRange: ClosedFloatingPointRange<Float> = 0f..0f
            private set
        var shrinkRange: ClosedFloatingPointRange<Float> = 0f..0f
            private set
        var holdRange: ClosedFloatingPointRange<Float> = 0f..0f
            private set
        var fallRange: ClosedFloatingPointRange<Float> = 0f..0f
            private set
        var circleRange: ClosedFloatingPointRange<Float> = 0f..0f
            private set
        var stretchRange: ClosedFloatingPointRange<Float> = 0f..0f
            private set
        var fadeRange: ClosedFloatingPointRange<Float> = 0f..0f

        fun setGrowAndShrink(start: Float, middle: Float, end: Float) {
            this.growRange = start..middle
            this.shrinkRange = middle..end
        }

        fun setHoldAndFall(start: Float, middle: Float, end: Float) {
            this.holdRange = start..middle
            this.fallRange = middle..end
        }

        fun setCircleAndStretch(start: Float, middle: Float, end: Float) {
            this.circleRange = start..middle
            this.stretchRange = middle..end
        }
    }

    var keyframes = DropKeyframes()
    var extraRadius = 1f
    var radius: Float = 5f
    var curveHeight: Float = 4f
    var stretchDistance: Float = 4f
    var bottomOffset: Float = 14f

    fun drawDrop(width: Int, height: Int, strokeWidth: Float, color: Int, progress: Float, canvas: Canvas?) {
        val centerX = width / 2f
        val centerY = height / 2f
        // With centerY 30, bottomOffset 14, radius 5 and stroke 3, the drop starts at y 12.
        var y = centerY - bottomOffset - (radius + strokeWidth) / 2f
        if (!keyframes.holdRange.contains(progress)) {
            // Capped at 1 but not floored; doubling the gap to the centre lands the drop at its
            // mirror point below the centre, so y 12 ends at 48.
            val fallPercent = ((progress - keyframes.fallRange.start) / keyframes.fallRange.rangeLength()).coerceAtMost(1f)
            y += (centerY - y) * 2f * fallPercent
        }

        var currentRadius = radius
        // Grow runs linearly from 0 to radius + extraRadius; with radius 5, extraRadius 1 and
        // growRange 0..0.15, progress 0.075 gives 3. Grow is tested first, so it owns the shared
        // middle.
        if (keyframes.growRange.contains(progress)) {
            var i = progress - keyframes.growRange.start
            i *= (radius + extraRadius)
            currentRadius = i / keyframes.growRange.rangeLength()
        } else if (keyframes.shrinkRange.contains(progress)) {
            val t = 1f - (progress - keyframes.shrinkRange.start) / keyframes.shrinkRange.rangeLength()
            currentRadius = radius + extraRadius * t
        }

        if (keyframes.circleRange.contains(progress)) {
            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.color = color
            canvas?.drawCircle(centerX, y, currentRadius, paint)
        } else {
            // Alpha falls linearly from 1 at fadeRange.start; past the range end it turns negative
            // and is clamped to 0 below.
            val alpha = if (progress >= keyframes.fadeRange.start) {
                1f - (progress - keyframes.fadeRange.start) / keyframes.fadeRange.rangeLength()
            } else {
                1f
            }
            val stretchProgress = ((progress - keyframes.stretchRange.start) / keyframes.stretchRange.rangeLength()).coerceAtMost(1f)
            val dropPath = buildDropPath(stretchProgress, centerX, y)

            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.color = color
            paint.alpha = (alpha * 0xff).toInt().coerceAtLeast(0)
            canvas?.drawPath(dropPath, paint)
        }
    }

    /**
     * The tip rises stretchDistance times progress above the circle top. The outline curves to the
     * right side, follows the lower half-circle, because 0° to 180° runs clockwise through the
     * bottom on screen, and curves back up the left side, always at radius rather than
     * currentRadius.
     */
    private fun buildDropPath(progress: Float, centerX: Float, centerY: Float): Path {
        val topOffset = centerY - radius - stretchDistance * progress
        val start = centerX to topOffset
        val path = Path()
        path.moveToPoint(start)
        path.quadTo(centerX + radius, centerY - curveHeight, radius + centerX, centerY)
        val arcLeft = centerX - radius
        val arcTop = centerY - radius
        path.addArc(RectF(arcLeft, arcTop, 2 * radius + arcLeft, 2 * radius + arcTop), 0f, 180f)
        path.quadToPoint(centerX - radius, centerY - curveHeight, start)
        return path
    }
}
