/*
 * Holds a user profile with moderator fields, where Gson maps the snake_case JSON keys through the
 * SerializedName annotations. It is made Parcelable by hand: writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. Each nullable nested object
 * is preceded by an int marker, 0 for null and 1 for present. toSubdomoModerator keeps only uid,
 * username, avatarIcon and moderatorStatus.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import java.util.Date

@Keep
data class SearchNewModeratorUserDetailOut(
    override val uid: Int,
    override val username: String,
    @SerializedName("banner_image") override val bannerImage: DomoImage?,
    override val icon: Uri?,
    override val description: String?,
    @SerializedName("created_at") override val createdAt: Date,
    override val mo: Long,
    @SerializedName("post_mo") override val postMo: Long,
    @SerializedName("comment_mo") override val commentMo: Long,
    @SerializedName("avatar_icon") override val avatarIcon: Uri?,
    override val avatar: UserProfileAvatar?,
    @SerializedName("is_vip") override val isVip: Boolean,
    @SerializedName("is_master") val isMaster: Boolean,
    @SerializedName("moderator_status") val moderatorStatus: ModeratorStatus?,
    @SerializedName("status_expire_at") val statusExpireAt: Date?,

    val permissions: SubModeratorPermissions?,
  ) : UserProfileOut, Parcelable {

    fun toSubdomoModerator(): SubdomoModerator {
      return SubdomoModerator(uid, username, avatarIcon, moderatorStatus)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeInt(uid)
      out.writeString(username)
      // The 0/1 marker tells the reader whether to call the DomoImage creator; without it every
      // later read would shift.
      if (bannerImage == null) {
        out.writeInt(0)
      } else {
        out.writeInt(1)
        bannerImage.writeToParcel(out, flags)
      }
      // writeParcelable records null itself, so icon and avatarIcon need no marker.
      out.writeParcelable(icon, flags)
      out.writeString(description)
      // The reader casts this back to a non-null Date, so createdAt must never be null here.
      out.writeSerializable(createdAt)
      out.writeLong(mo)
      out.writeLong(postMo)
      out.writeLong(commentMo)
      out.writeParcelable(avatarIcon, flags)
      if (avatar == null) {
        out.writeInt(0)
      } else {
        out.writeInt(1)
        avatar.writeToParcel(out, flags)
      }
      // Booleans go out as ints and are read back with != 0, so 1 gives true.
      out.writeInt(if (isVip) 1 else 0)
      out.writeInt(if (isMaster) 1 else 0)
      if (moderatorStatus == null) {
        out.writeInt(0)
      } else {
        out.writeInt(1)
        // The enum travels by name, and valueOf throws if the name matches no ModeratorStatus
        // constant.
        out.writeString(moderatorStatus.name)
      }
      // statusExpireAt may be null; writeSerializable handles that, and the reader casts to Date?.
      out.writeSerializable(statusExpireAt)
      if (permissions == null) {
        out.writeInt(0)
      } else {
        out.writeInt(1)
        permissions.writeToParcel(out, flags)
      }
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<SearchNewModeratorUserDetailOut> {
        // Arguments are read in constructor order, which must match the write order above field by
        // field.
        override fun createFromParcel(parcel: Parcel) = SearchNewModeratorUserDetailOut(
          parcel.readInt(),
          parcel.readString()!!,
          if (parcel.readInt() == 0) null else parcelableCreator<DomoImage>().createFromParcel(parcel),
          parcel.readParcelable(SearchNewModeratorUserDetailOut::class.java.classLoader),
          parcel.readString(),
          parcel.readSerializable() as Date,
          parcel.readLong(),
          parcel.readLong(),
          parcel.readLong(),
          parcel.readParcelable(SearchNewModeratorUserDetailOut::class.java.classLoader),
          if (parcel.readInt() == 0) null else UserProfileAvatar.CREATOR.createFromParcel(parcel),
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          if (parcel.readInt() == 0) null else ModeratorStatus.valueOf(parcel.readString()!!),
          parcel.readSerializable() as Date?,
          if (parcel.readInt() == 0) null else SubModeratorPermissions.CREATOR.createFromParcel(parcel),
        )

        // newArray returns an array of nulls of the requested size, which the Parcelable contract
        // expects.
        override fun newArray(size: Int): Array<SearchNewModeratorUserDetailOut?> = arrayOfNulls(size)
      }
    }
}
