/*
 * Carries an avatar category and its components through an Android Parcel. The Creator reads the
 * fields in exactly the order writeToParcel writes them: a presence flag, the category name if the
 * flag is set, a count, then each component. If that order changes on one side only, every later
 * read is misaligned. A helper returns the ids of the unlocked components.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class ComponentCategoryOut(
    val id: AvatarCategory?,
    val components: List<MallAvatarComponentOut>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComponentCategoryOut> = Creator()
    }

    class Creator : Parcelable.Creator<ComponentCategoryOut> {
        /**
         * A leading 0 means the id was null. Otherwise the next string is an enum constant name,
         * and valueOf throws if no constant has that name.
         */
        override fun createFromParcel(parcel: Parcel) = ComponentCategoryOut(
            id = if (parcel.readInt() == 0) null else AvatarCategory.valueOf(parcel.readString()!!),
            components = mutableListOf<MallAvatarComponentOut>().apply {
                // The count is read once as the loop bound, and each component then consumes its
                // own fields from the same parcel.
                for (i in 0 until parcel.readInt()) {
                    add(parcelableCreator<MallAvatarComponentOut>().createFromParcel(parcel))
                }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<ComponentCategoryOut>(size)
    }

    // Ids of the components whose unlock flag is set
    fun filterLockedComponents(): List<String> {
        return components.filter { it.unlock }.map { it.id }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The 0/1 flag lets the reader tell a null id from a present one. For example, a null
            // id with two components writes 0, then 2, then both component payloads.
            if (this@ComponentCategoryOut.id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(this@ComponentCategoryOut.id.name)
            }
            writeInt(this@ComponentCategoryOut.components.size)
            this@ComponentCategoryOut.components.forEach {
                // Each component writes itself with the same flags, and the Creator relies on that
                // to read it back.
                it.writeToParcel(this, flags)
            }
        }
    }
}
