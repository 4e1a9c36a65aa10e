/*
 * Holds a start/end layer pair that can be passed through a Parcel and turned into a range that
 * never runs backward.
 */
package com.talribex.community.service.model

import android.os.Parcel
import android.os.Parcelable

data class AvatarAssetLayer(
    val start: Int,
    val end: Int
) : Parcelable {
    /**
     * End is clamped to at least start, so start 5 and end 3 yield 5..5 rather than an empty
     * range.
     */
    val range: ClosedRange<Int>
        get() = start..maxOf(start, end)

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(start)
        out.writeInt(end)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvatarAssetLayer> {
        override fun createFromParcel(parcel: Parcel): AvatarAssetLayer {
            return AvatarAssetLayer(parcel)
        }

        override fun newArray(size: Int): Array<AvatarAssetLayer?> {
            return arrayOfNulls(size)
        }
    }
}
