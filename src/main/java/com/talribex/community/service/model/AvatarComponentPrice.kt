/*
 * Price of an avatar component with an optional currency type, written to a Parcel as a presence
 * flag, then the enum name when present, then the amount.
 */
package com.talribex.community.service.model

import android.os.Parcel
import android.os.Parcelable

data class AvatarComponentPrice(
    val type: CurrencyType?,
    val amount: Int,
) : Parcelable {

    /**
     * Must read in writeToParcel's order: flag 0 means a null type; otherwise the next string is
     * an enum name passed to valueOf.
     */
    constructor(it: Parcel) : this(
        if (it.readInt() == 0) null else CurrencyType.valueOf(it.readString()!!),
        it.readInt(),
    )

    override fun writeToParcel(out: Parcel, i: Int) {
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(type.name)
        }
        out.writeInt(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvatarComponentPrice> {
        override fun createFromParcel(parcel: Parcel): AvatarComponentPrice {
            return AvatarComponentPrice(parcel)
        }

        override fun newArray(size: Int): Array<AvatarComponentPrice?> {
            return arrayOfNulls(size)
        }
    }
}
