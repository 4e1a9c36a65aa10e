/*
 * Models a subdomo as the concrete SubdomoBase. Gson fills it from JSON, and it is passed between
 * Android components as a Parcel. The file also adds extension helpers that derive display text
 * and icons from any SubdomoBase. writeToParcel and CREATOR form one hand-written format. Fields
 * are written and read in a fixed order, the post-type list is prefixed by its length, and the
 * banner is preceded by a presence flag. Any field change must therefore edit both sides in step.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import android.content.Context
import com.talribex.community.R
import com.talribex.community.model.PostType
import com.talribex.community.smallIconUri

data class Subdomo(
    override val id: String,
    override val topic: Int,
    override var name: String,
    override var description: String,
    @SerializedName("icon") override val originIcon: Uri,
    @SerializedName("creator_uid") override val creatorUID: String,
    @SerializedName("allowed_post_types") override var allowPostTypesRaw: List<Int>,
    @SerializedName("members") override var memberCount: Int,
    override var joined: Boolean,
    @SerializedName("banner_image") override var bannerImage: DomoImage?,
    @SerializedName("members_alias") override val membersAlias: String?,
    @SerializedName("posting_limit") override var postingLimit: PostingLimitType,
) : Parcelable, SubdomoBase {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel asserts id, name, description, originIcon and creatorUID with !!, so these
     * must be non-null when read back. Only membersAlias is read as nullable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(topic)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeParcelable(originIcon, flags)
        dest.writeString(creatorUID)
        // The length prefix tells the reader how many ints follow. For example, the list [3, 5] is
        // written as 2, 3, 5.
        dest.writeInt(allowPostTypesRaw.size)
        allowPostTypesRaw.forEach {
            dest.writeInt(it)
        }
        dest.writeInt(memberCount)
        dest.writeInt(if(joined) 1 else 0)
        // A one-or-zero flag precedes the banner so the reader knows whether DomoImage data
        // follows.
        if(bannerImage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bannerImage!!.writeToParcel(dest, flags)
        }
        dest.writeString(membersAlias)
        // The enum is stored by its name and restored with valueOf. valueOf throws if the stored
        // string is not a PostingLimitType constant.
        dest.writeString(postingLimit.name)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Subdomo> {
            override fun createFromParcel(parcel: Parcel): Subdomo {
                val id = parcel.readString()!!
                val topic = parcel.readInt()
                val name = parcel.readString()!!
                val description = parcel.readString()!!
                val originIcon = parcel.readParcelable<Uri>(Subdomo::class.java.classLoader)!!
                val creatorUID = parcel.readString()!!
                val allowPostTypes = mutableListOf<Int>()
                // Reads the count written first, then exactly that many ints. A count of zero
                // yields an empty list.
                repeat(parcel.readInt()) { _ ->
                    allowPostTypes.add(parcel.readInt())
                }
                val memberCount = parcel.readInt()
                val joined = parcel.readInt() != 0
                // The banner is rebuilt with DomoImage's creator obtained through
                // parcelableCreator. It must read exactly what DomoImage.writeToParcel wrote, or
                // every later field is misaligned.
                val bannerImage = if(parcel.readInt() == 0) null else parcelableCreator<DomoImage>().createFromParcel(parcel)
                val membersAlias = parcel.readString()
                val postingLimit = PostingLimitType.valueOf(parcel.readString()!!)

                return Subdomo(
                    id = id,
                    topic = topic,
                    name = name,
                    description = description,
                    originIcon = originIcon,
                    creatorUID = creatorUID,
                    allowPostTypesRaw = allowPostTypes,
                    memberCount = memberCount,
                    joined = joined,
                    bannerImage = bannerImage,
                    membersAlias = membersAlias,
                    postingLimit = postingLimit,
                )
            }

            override fun newArray(size: Int): Array<Subdomo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Codes for which PostType.from returns null are dropped. The remaining types keep the order of
 * allowPostTypesRaw.
 */
fun SubdomoBase.allowedPostTypes(): List<PostType> {
    return allowPostTypesRaw.mapNotNull {
        PostType.from(it)
    }.toList()
}

/**
 * An empty alias counts as missing here. searchSubdomoInfoString, by contrast, only falls back on
 * null.
 */
fun SubdomoBase.memberDescription(context: Context): String {
    return if (membersAlias.isNullOrEmpty()) {
        context.getString(R.string.member)
    } else {
        membersAlias!!
    }
}

// Member count and alias, followed by the post types that are not allowed
fun SubdomoBase.searchSubdomoInfoString(context: Context): String {
    // Collects every PostType whose raw code does not appear in allowPostTypesRaw, in
    // PostType.values() order.
    val exclusivePostTypes = mutableListOf<PostType>()
    val typeStringBuilder = StringBuilder()
    PostType.values().forEach { type ->
        val ok = allowPostTypesRaw.contains(type.raw)
        if (!ok) {
            exclusivePostTypes.add(type)
        }
    }
    exclusivePostTypes.forEachIndexed { index, type ->
        typeStringBuilder.append(type.name(context))
        // The domo_tongues separator goes only between names, never after the last one. For
        // example, three banned types give A, separator, B, separator, C.
        if (index < exclusivePostTypes.size - 1) {
            typeStringBuilder.append(context.getString(R.string.domo_tongues))
        }
    }
    // When every type is allowed, the builder stays empty and no ban text is added. With 12
    // members and no alias, the result is the count, the member string and a trailing space.
    val typeBanStr = if (typeStringBuilder.isNotEmpty()) {
        context.getString(R.string.subdomo_create_post_ban_type, typeStringBuilder)
    } else {
        ""
    }
    return "${memberCount} ${membersAlias ?: context.getString(R.string.member)} $typeBanStr"
}

/**
 * Derives the small icon from originIcon through the smallIconUri extension.
 */
fun SubdomoBase.smallIconURL(): Uri {
    return originIcon.smallIconUri
}
