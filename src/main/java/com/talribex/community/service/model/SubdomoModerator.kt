/*
 * Holds one subdomo moderator (uid, username, optional avatar Uri and optional mutable status)
 * that Gson can fill from JSON and Android can pass in a Parcel. writeToParcel writes the fields
 * in a fixed order, and CREATOR reads them back in that same order, so any field change must be
 * made in both places.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class SubdomoModerator(
    override val uid: Int,
    override val username: String,
    @SerializedName("avatar_icon")
    override val avatarIcon: Uri?,
    var status: ModeratorStatus?,
) : UserOutBase, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubdomoModerator> = object : Parcelable.Creator<SubdomoModerator> {
            override fun createFromParcel(parcel: Parcel): SubdomoModerator {
                // Reads the fields in the order writeToParcel wrote them; the status name goes
                // back through valueOf, so renaming a ModeratorStatus constant breaks parcels
                // written under the old name.
                return SubdomoModerator(parcel.readInt(), parcel.readString()!!, parcel.readParcelable(SubdomoModerator::class.java.classLoader), if (parcel.readInt() == 0) null else ModeratorStatus.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<SubdomoModerator?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeString(username)
        parcel.writeParcelable(avatarIcon, flags)
        // A leading 0/1 flag marks whether a status follows
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The status is stored by name rather than ordinal, and the !! is needed because a
            // mutable var cannot be smart-cast after the null check.
            parcel.writeString(status!!.name)
        }
    }
}
