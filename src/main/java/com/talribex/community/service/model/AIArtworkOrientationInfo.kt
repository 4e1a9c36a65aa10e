/*
 * Carries an orientation with an optional pixel width and height, and writes and reads them
 * through an Android Parcel. Each nullable dimension goes out as a presence flag, followed by the
 * value only when present, so the reader must consume fields in exactly the order they were
 * written.
 */
package com.talribex.community.service.model

import android.os.Parcel
import android.os.Parcelable

data class AIArtworkOrientationInfo(
    val orientation: AIArtworkOrientation,
    val width: Int?,
    val height: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.also {
            it.writeString(orientation.name)
            // A width of 640 writes 1 then 640, while a null width writes only 0, and
            // createFromParcel then reads no value for it.
            width?.also { w ->
                it.writeInt(1)
                it.writeInt(w)
            } ?: run {
                it.writeInt(0)
            }
            height?.also { h ->
                it.writeInt(1)
                it.writeInt(h)
            } ?: run {
                it.writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AIArtworkOrientationInfo> {
        override fun createFromParcel(parcel: Parcel): AIArtworkOrientationInfo {
            // Reads the name, then the width flag and value, then the height flag and value; an
            // unknown orientation name makes valueOf throw.
            return AIArtworkOrientationInfo(
                AIArtworkOrientation.valueOf(parcel.readString()!!),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<AIArtworkOrientationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
