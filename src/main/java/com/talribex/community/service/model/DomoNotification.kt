/*
 * Holds a notification that Gson fills from JSON using the SerializedName keys, and that Android
 * writes to a Parcel and reads back by hand. writeToParcel and Creator.createFromParcel must
 * handle the fields in exactly the same order. The nullable user and type each come after an int
 * flag: 0 means absent and 1 means present.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Represents a notification model.
 */
data class DomoNotification(
    override val id: String,
    override val description: String,
    override val user: SimpleUser?,
    override val type: DomoNotificationType?,
    override val url: String?,
    @SerializedName("publish_date")
    override val publishDate: Date,
    override var read: Boolean,
    @SerializedName("md_content")
    val markdownContent: String?,
    val sender: DomoNotificationSender,
) : NotificationBase, Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android's Parcelable mechanism
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DomoNotification> = Creator()
    }

    class Creator : Parcelable.Creator<DomoNotification> {
        override fun createFromParcel(parcel: Parcel): DomoNotification {
            // Reads fields in writeToParcel's order; a presence flag of 0 gives null, and url and
            // markdownContent may read back as null.
            return DomoNotification(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcelableCreator<SimpleUser>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else DomoNotificationType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readSerializable() as Date,
                parcel.readInt() != 0,
                parcel.readString(),
                parcelableCreator<DomoNotificationSender>().createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<DomoNotification?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(description)
        if (user == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The user writes its fields inline, so createFromParcel reads them with SimpleUser's
            // creator at this same spot.
            user.writeToParcel(out, flags)
        }

        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The type is stored by constant name and restored with valueOf, which throws if the
            // name matches no constant.
            out.writeString(type.name)
        }

        out.writeString(url)
        out.writeSerializable(publishDate)
        // Stored as 1 or 0; createFromParcel treats any non-zero value as true.
        out.writeInt(if (read) 1 else 0)
        out.writeString(markdownContent)
        sender.writeToParcel(out, flags)
    }
}
