/*
 * Holds six boolean grants for a sub-moderator, decoded by Gson using the snake_case JSON names,
 * and turns the granted ones into a list of SubdomoModeratorPermissionType values. It also travels
 * in a Parcel. writeToParcel stores each flag as an int, one or zero. CREATOR reads the same six
 * ints back in the same order, so the two must always be changed together.
 */
package com.talribex.community.service.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SubModeratorPermissions(
    val info: Boolean,
    val topic: Boolean,
    @SerializedName("post_type") val postType: Boolean,
    val rule: Boolean,
    @SerializedName("mod_center") val modCenter: Boolean,
    @SerializedName("content_tag") val contentTag: Boolean,
) : Parcelable {

    /**
     * The result follows field order, not enum order. For example, with only topic and rule true,
     * the list is [TOPICS, RULES]. When every flag is false, the list is empty.
     */
    fun subdomoModeratorPermissionTypes(): List<SubdomoModeratorPermissionType> {
        return mutableListOf<SubdomoModeratorPermissionType>().apply {
            if(info) {
                add(SubdomoModeratorPermissionType.INFORMATION)
            }
            if(topic) {
                add(SubdomoModeratorPermissionType.TOPICS)
            }
            if(postType) {
                add(SubdomoModeratorPermissionType.POST_TYPE)
            }
            if(rule) {
                add(SubdomoModeratorPermissionType.RULES)
            }
            if(modCenter) {
                add(SubdomoModeratorPermissionType.MOD_CENTER)
            }
            if(contentTag) {
                add(SubdomoModeratorPermissionType.TAGS)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes exactly six ints in declaration order. createFromParcel treats any nonzero int as
     * true, so the sequence 1, 0, 0, 1, 0, 0 restores info and rule as granted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if(info) 1 else 0)
        out.writeInt(if(topic) 1 else 0)
        out.writeInt(if(postType) 1 else 0)
        out.writeInt(if(rule) 1 else 0)
        out.writeInt(if(modCenter) 1 else 0)
        out.writeInt(if(contentTag) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubModeratorPermissions> {
            // Each readInt consumes the next int from the parcel. The argument order here must
            // match the write order above, or flags land in the wrong field.
            override fun createFromParcel(parcel: Parcel): SubModeratorPermissions {
                return SubModeratorPermissions(
                    info = parcel.readInt() != 0,
                    topic = parcel.readInt() != 0,
                    postType = parcel.readInt() != 0,
                    rule = parcel.readInt() != 0,
                    modCenter = parcel.readInt() != 0,
                    contentTag = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SubModeratorPermissions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
