/*
 * Describes one pose preset as parsed with Gson and passed between Android components as a
 * Parcelable, pairing an image URI with its pose data.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AIOpenPosePreset(
    @SerializedName("id")
    val id: Int,

    @SerializedName("image_url")
    val imageUrl: Uri,

    @SerializedName("data")
    val data: AIOpenPosePresetData,

    @SerializedName("used_by_my_posts")
    val usedByMyPosts: Boolean = false,

    val selected: Boolean = false,
): Parcelable {
    companion object {
        /**
         * PREVIEW is a fixed sample with id 0, a 512 by 512 canvas and no poses.
         */
        val PREVIEW = AIOpenPosePreset(id = 0, imageUrl = Uri.parse("https://images.example/official/poses/pose-0.png"), data = AIOpenPosePresetData(width = 512, height = 512, poses = listOf()))
    }
}
