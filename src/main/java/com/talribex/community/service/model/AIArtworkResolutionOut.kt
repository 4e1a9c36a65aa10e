/*
 * Describes one resolution offer: its orientations, a coin cost and an optional tag, with Gson
 * mapping the snake_case JSON keys and a Parcel carrying the whole object. Each orientation entry
 * is written and read by AIArtworkOrientationInfo itself, so the field order in both classes must
 * stay in step.
 */
package com.talribex.community.service.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AIArtworkResolutionOut(
    val resolution: AIArtworkResolution,
    val orientations: List<AIArtworkOrientationInfo>,
    @SerializedName("domo_coins_cost")
    val domoCoinsCost: Int,
    @SerializedName("txt2img_tag")
    val txt2ImageTag: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.also {
            it.writeString(resolution.name)
            // The count goes first so that createFromParcel knows how many entries to read; for
            // two orientations the stream holds 2 and then both entries.
            it.writeInt(orientations.size)
            orientations.forEach { o -> o.writeToParcel(it, flags) }
            it.writeInt(domoCoinsCost)
            it.writeString(txt2ImageTag)
        }
    }

    companion object CREATOR : Parcelable.Creator<AIArtworkResolutionOut> {
        override fun createFromParcel(parcel: Parcel): AIArtworkResolutionOut {
            return AIArtworkResolutionOut(
                AIArtworkResolution.valueOf(parcel.readString()!!),
                (0 until parcel.readInt()).map {
                    AIArtworkOrientationInfo.createFromParcel(parcel)
                },
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AIArtworkResolutionOut?> {
            return arrayOfNulls(size)
        }
    }
}
