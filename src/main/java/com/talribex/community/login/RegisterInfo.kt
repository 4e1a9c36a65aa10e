/*
 * Carries the registration data gathered across the login screens between activities as a
 * Parcelable with a hand-written parcel layout. toSelfInitInfo turns it into the init request once
 * the required fields are present.
 */
package com.talribex.community.login

import android.os.Parcel
import android.os.Parcelable
import com.talribex.community.service.model.Gender
import com.talribex.community.service.model.SelfInitInfo
import java.util.Date

data class RegisterInfo(
    val token: String,
    var username: String? = null,
    var gender: Gender? = null,
    var birthday: Date? = null,
    var interests: List<Int>? = null,
): Parcelable {

    /**
     * Returns null unless both gender and birthday are set. Username and interests may stay null
     * and are passed on as they are.
     */
    fun toSelfInitInfo(): SelfInitInfo? {
        val gender = gender ?: return null
        val birthday = birthday ?: return null
        return SelfInitInfo(
            username,
            gender,
            birthday,
            interests
        )
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly. Gender and interests are each preceded
     * by a 0/1 presence flag, and interests are written as a size followed by the elements. For
     * example, [4, 7] writes 1, 2, 4, 7.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(username)
        if (gender == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(gender!!.name)
        }
        dest.writeSerializable(birthday)
        if (interests == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(interests!!.size)
            interests!!.forEach { dest.writeInt(it) }
        }
    }

    companion object CREATOR : Parcelable.Creator<RegisterInfo> {
        /**
         * Gender is restored by its enum name through valueOf, which throws if the name matches no
         * current Gender constant.
         */
        override fun createFromParcel(parcel: Parcel): RegisterInfo = RegisterInfo(
            token = parcel.readString()!!,
            username = parcel.readString(),
            gender = parcel.readInt().let { if (it == 0) null else Gender.valueOf(parcel.readString()!!) },
            birthday = parcel.readSerializable() as Date?,
            interests = parcel.readInt().let {
                if (it == 0) null
                else List(parcel.readInt()) { parcel.readInt() }
            }
        )

        override fun newArray(size: Int): Array<RegisterInfo?> = arrayOfNulls(size)
    }
}
