/*
 * Pairs an asset image Uri with its layer span, parsed from JSON, carried through Parcels, and
 * converted to the avatar library's AvatarAsset.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import cool.domo.avatar.model.AvatarAsset

data class AvatarAssetOut(
    @SerializedName("image_url")
    val imageURL: Uri,
    val layer: AvatarAssetLayer,
) : Parcelable {

    /**
     * Reads the Uri, then the layer's two ints, mirroring writeToParcel; a missing Uri throws
     * here.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable(AvatarAssetOut::class.java.classLoader)!!, AvatarAssetLayer(parcel))

    fun toAvatarAsset() = AvatarAsset(
        imageUri = imageURL,
        layer = layer.range,
    )

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeParcelable(imageURL, i)
        // Layer ints are written inline, not as a nested Parcelable, so AvatarAssetLayer(parcel)
        // reads them back directly.
        layer.writeToParcel(out, i)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvatarAssetOut> {
        override fun createFromParcel(parcel: Parcel): AvatarAssetOut {
            return AvatarAssetOut(parcel)
        }

        override fun newArray(size: Int): Array<AvatarAssetOut?> {
            return arrayOfNulls(size)
        }
    }
}
