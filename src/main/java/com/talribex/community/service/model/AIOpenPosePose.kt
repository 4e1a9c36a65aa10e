/*
 * Holds one pose as a list of keypoints and gets its bounding box from their extreme coordinates.
 * rotatingByCenter and scalingByCenter compute that frame first and use its center as the pivot.
 * move replaces the keypoints in place, while the other transforms return copies.
 */
package com.talribex.community.service.model

import android.graphics.PointF
import android.graphics.RectF
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AIOpenPosePose(
    var keypoints: List<AIOpenPosePoint>,
    var rotation: Float = 0.0f,
) : Parcelable {
    val frame: RectF
        get() {
            // With no keypoints, every edge falls back to 0, giving RectF(0,0,0,0); points (1,5)
            // and (3,2) give RectF(1,2,3,5).
            var left = keypoints.minByOrNull { it.x }?.x ?: 0.0f
            var top = keypoints.minByOrNull { it.y }?.y ?: 0.0f
            var right = keypoints.maxByOrNull { it.x }?.x ?: 0.0f
            var bottom = keypoints.maxByOrNull { it.y }?.y ?: 0.0f
            return RectF(left, top, right, bottom)
        }

    fun move(x: Float, y: Float) {
        keypoints = keypoints.map { it.offsetting(x, y) }
    }

    fun moving(x: Float, y: Float): AIOpenPosePose {
        return copy(keypoints = keypoints.map { it.offsetting(x, y) })
    }

    fun rotating(degrees: Float, origin: PointF): AIOpenPosePose {
        return copy(keypoints = keypoints.map { it.rotatingByCenter(degrees, origin) })
    }

    fun rotatingByCenter(degrees: Float): AIOpenPosePose {
        val frame = frame
        return this.rotating(degrees, PointF(frame.centerX(), frame.centerY()))
    }

    fun scalingByCenter(scale: Float): AIOpenPosePose {
        val frame = frame
        val center = PointF(frame.centerX(), frame.centerY())
        return copy(keypoints = keypoints.map { it.scalingByCenter(scale, center) })
    }

    fun updatingPoint(x: Float, y: Float, index: Int): AIOpenPosePose {
        // An index outside the list leaves every point unchanged but still returns a copy.
        if (index < 0 || index >= keypoints.size) {
            return copy()
        }
        val newKeypoints = keypoints.toMutableList()
        newKeypoints[index] = AIOpenPosePoint(x, y)
        return copy(keypoints = newKeypoints)
    }
}
