/*
 * Holds a user profile that Gson fills from snake_case JSON keys and that Android passes between
 * components through a hand-written Parcel format. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order, because a Parcel stores no field names; any added,
 * removed or reordered property needs matching edits in both.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlin.jvm.JvmField

data class UserDetail(
    override val uid: Int,
    override val username: String,
    @SerializedName("banner_image")
    override val bannerImage: DomoImage?,
    override val icon: Uri?,
    override val description: String?,
    @SerializedName("created_at")
    override val createdAt: Date,
    override val mo: Long,
    @SerializedName("post_mo")
    override val postMo: Long,
    @SerializedName("comment_mo")
    override val commentMo: Long,
    @SerializedName("avatar_icon")
    override val avatarIcon: Uri?,
    override val avatar: UserProfileAvatar?,
    @SerializedName("is_vip")
    override val isVip: Boolean,
    val followed: Boolean
) : UserProfileOut, Parcelable {
    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(uid)
        dest.writeString(username)
        // A nullable nested object is written as a 1/0 presence flag and then its own fields, so
        // the reader knows whether to consume them.
        when (bannerImage) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                bannerImage.writeToParcel(dest, flags)
            }
        }
        // writeParcelable records the Uri's class, which is why the reader passes a class loader.
        dest.writeParcelable(icon, flags)
        dest.writeString(description)
        // Date goes through Java serialization, hence the cast back to Date on read.
        dest.writeSerializable(createdAt)
        dest.writeLong(mo)
        dest.writeLong(postMo)
        dest.writeLong(commentMo)
        dest.writeParcelable(avatarIcon, flags)
        when (avatar) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                avatar.writeToParcel(dest, flags)
            }
        }
        // Booleans travel as ints: isVip true and followed false write 1 then 0, which read back
        // as true, false.
        dest.writeInt(if (isVip) 1 else 0)
        dest.writeInt(if (followed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDetail> = object : Parcelable.Creator<UserDetail> {
            override fun createFromParcel(source: Parcel): UserDetail {
                // Arguments follow the constructor order, matching the write order one value at a
                // time.
                return UserDetail(
                    source.readInt(),
                    source.readString()!!,
                    if (source.readInt() == 0) null else parcelableCreator<DomoImage>().createFromParcel(source),
                    source.readParcelable(UserDetail::class.java.getClassLoader()),
                    source.readString(),
                    source.readSerializable() as Date,
                    source.readLong(),
                    source.readLong(),
                    source.readLong(),
                    source.readParcelable(UserDetail::class.java.getClassLoader()),
                    if (source.readInt() == 0) null else UserProfileAvatar.CREATOR.createFromParcel(
                        source
                    ),
                    source.readInt() != 0,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<UserDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
