/*
 * Pairs a raw DomoAvatarOut with its image URL and implements Parcelable for the pair by hand.
 * writeToParcel writes the raw part first and then appends the Uri. Creator reads them back in
 * that same order, so the two methods must change together.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserProfileAvatar(
    val raw: DomoAvatarOut,
    @SerializedName("image_url")
    val imageURL: Uri
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        raw.writeToParcel(out, flag)
        out.writeParcelable(imageURL, flag)
    }

    class Creator : Parcelable.Creator<UserProfileAvatar> {
        override fun createFromParcel(parcel: Parcel): UserProfileAvatar {
            return UserProfileAvatar(
                raw = parcelableCreator<DomoAvatarOut>().createFromParcel(parcel),
                imageURL = parcel.readParcelable(UserProfileAvatar::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<UserProfileAvatar?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileAvatar> = Creator()
    }
}
