/*
 * Gson-mapped subdomo record that adds favorite, moderator and subtitle fields to SubdomoBase and
 * implements Parcelable by hand. writeToParcel emits the fields in a fixed sequence, and
 * Creator.createFromParcel reads that same sequence back. Any field that is added, removed or
 * moved must therefore change in both methods together. Lists, nullable objects, booleans and the
 * enum each use a small encoding that the reader decodes the same way.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserSubdomo(
    override val id: String,
    override val topic: Int,
    override var name: String,
    override var description: String,
    @SerializedName("icon")
    override val originIcon: Uri,
    @SerializedName("creator_uid")
    override val creatorUID: String,
    @SerializedName("allowed_post_types")
    override var allowPostTypesRaw: List<Int>,
    @SerializedName("members")
    override var memberCount: Int,
    override var joined: Boolean,
    @SerializedName("banner_image")
    override var bannerImage: DomoImage?,
    @SerializedName("members_alias")
    override val membersAlias: String?,
    @SerializedName("posting_limit")
    override var postingLimit: PostingLimitType,
    var favorite: Boolean,
    @SerializedName("is_moderator")
    val isModerator: Boolean,
    @SerializedName("subtitle")
    val subtitle: String?
) : SubdomoBase, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.apply {
            writeString(id)
            writeInt(topic)
            writeString(name)
            writeString(description)
            writeParcelable(originIcon, flag)
            writeString(creatorUID)
            // The list is written as its size followed by each element, so [1, 3] becomes the ints
            // 2, 1, 3; the reader uses that size to know how many ints to read.
            writeInt(allowPostTypesRaw.size)
            allowPostTypesRaw.forEach {
                writeInt(it)
            }
            writeInt(memberCount)
            // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any
            // non-zero value as true.
            writeInt(if (joined) 1 else 0)
            // Copying the mutable property into a local val lets the null check smart-cast it, and
            // the check and the write then use the same value.
            val bannerImage = bannerImage
            if (bannerImage == null) {
                writeInt(0)
            } else {
                writeInt(1)
                bannerImage.writeToParcel(out, flag)
            }
            writeString(membersAlias)
            // The enum is stored by its name and restored with valueOf, which throws
            // IllegalArgumentException for a name the enum does not declare.
            writeString(postingLimit.name)
            writeInt(if (favorite) 1 else 0)
            writeInt(if (isModerator) 1 else 0)
            writeString(subtitle)
        }
    }

    class Creator : Parcelable.Creator<UserSubdomo> {
        override fun createFromParcel(parcel: Parcel): UserSubdomo {

            // Reads must follow the exact write order; each non-null assertion throws
            // NullPointerException if a required string or the Uri comes back null.
            val id = parcel.readString()!!
            val topic = parcel.readInt()
            val name = parcel.readString()!!
            val description = parcel.readString()!!
            val originIcon = parcel.readParcelable<Uri>(UserSubdomo::class.java.classLoader)!!
            val creatorUID = parcel.readString()!!
            val allowedPostTypesRawSize = parcel.readInt()

            val allowedPostTypesRaw = buildList {
                (0 until allowedPostTypesRawSize).forEach { _ ->
                    add(parcel.readInt())
                }
            }

            val memberCount = parcel.readInt()
            val joined = parcel.readInt() != 0

            // A non-zero flag means a DomoImage body follows; a 0 means no body was written, so
            // nothing more is read for the banner.
            val bannerImage = when (parcel.readInt()) {
                0 -> {
                    null
                }

                else -> {
                    parcelableCreator<DomoImage>().createFromParcel(parcel)
                }
            }

            // membersAlias and subtitle are written with writeString even when null, so they are
            // read back as nullable with no assertion.
            val membersAlias = parcel.readString()
            val postingLimit = PostingLimitType.valueOf(parcel.readString()!!)
            val favorite = parcel.readInt() != 0
            val isModerator = parcel.readInt() != 0
            val subtitle = parcel.readString()

            return UserSubdomo(
                id = id,
                creatorUID = creatorUID,
                favorite = favorite,
                topic = topic,
                name = name,
                description = description,
                originIcon = originIcon,
                allowPostTypesRaw = allowedPostTypesRaw,
                memberCount = memberCount,
                joined = joined,
                bannerImage = bannerImage,
                membersAlias = membersAlias,
                postingLimit = postingLimit,
                isModerator = isModerator,
                subtitle = subtitle
            )
        }

        override fun newArray(size: Int): Array<UserSubdomo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSubdomo> = Creator()
    }
}
