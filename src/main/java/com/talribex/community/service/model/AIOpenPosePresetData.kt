/*
 * Holds a preset's canvas size and poses; move and scale swap in transformed copies of each pose
 * and leave the width and height untouched.
 */
package com.talribex.community.service.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AIOpenPosePresetData(
    @SerializedName("width")
    val width: Int,

    @SerializedName("height")
    val height: Int,

    @SerializedName("poses")
    var poses: List<AIOpenPosePose>,
): Parcelable {
    fun move(x: Float, y: Float) {
        poses = poses.map { it.moving(x, y) }
    }

    fun scale(value: Float) {
        // Each pose scales about the center of its own frame.
        poses = poses.map { it.scalingByCenter(value) }
    }
}
