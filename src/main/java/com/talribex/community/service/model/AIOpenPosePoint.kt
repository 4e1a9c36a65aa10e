/*
 * Represents a mutable 2D pose point that Gson and Parcelable can carry; offsetting, rotating and
 * scaling about a center each return a new point and leave this one unchanged.
 */
package com.talribex.community.service.model

import android.graphics.PointF
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

@Parcelize
data class AIOpenPosePoint(
    @SerializedName("x") var x: Float,
    @SerializedName("y") var y: Float
) : Parcelable {
    fun offsetting(x: Float, y: Float): AIOpenPosePoint {
        return AIOpenPosePoint(this.x + x, this.y + y)
    }

    // center 为中心点坐标，degrees为顺时针旋转度数
    fun rotatingByCenter(degrees: Float, center: PointF): AIOpenPosePoint {
        // 计算点位与中心点的相对位置
        val relativeX = x - center.x
        val relativeY = y - center.y

        // 计算极坐标
        val radius = hypot(relativeX.toDouble(), relativeY.toDouble()).toFloat()
        val angle = atan2(relativeY, relativeX)

        // 应用旋转
        val radians = Math.toRadians(degrees.toDouble()) + angle.toDouble()
        // Example: point (2,1) about center (1,1) by 90 degrees gives radius 1 and angle 0, so the
        // result is (1,2) up to float rounding.
        val rotatedX = (center.x + radius * cos(radians)).toFloat()
        val rotatedY = (center.y + radius * sin(radians)).toFloat()

        return AIOpenPosePoint(rotatedX, rotatedY)
    }


    // center 为中心点坐标，scale 为缩放比
    fun scalingByCenter(scale: Float, center: PointF): AIOpenPosePoint {
        // 计算缩放后的坐标
        val scaledX = (x - center.x) * scale + center.x
        // A scale of 1 keeps the point, 0 moves it onto the center, and a negative scale mirrors
        // it through the center; (3,1) about (1,1) by 2 gives (5,1).
        val scaledY = (y - center.y) * scale + center.y

        return AIOpenPosePoint(scaledX, scaledY)
    }

    fun toPointF(): PointF {
        return PointF(x, y)
    }
}
