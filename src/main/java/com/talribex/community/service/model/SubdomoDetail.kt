/*
 * Holds one subdomo's full detail as Gson reads it, with SerializedName mapping JSON keys, and
 * implements SubdomoBase and Parcelable by hand. writeToParcel and Creator.createFromParcel must
 * handle fields in exactly the same order. Lists go as a count followed by their items, and the
 * nullable banner image goes as a 0/1 flag followed by its body. membersCountText turns the member
 * count into display text.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.model.PostType

data class SubdomoDetail(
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
    @SerializedName("members_alias") override var membersAlias: String?,
    @SerializedName("moderators_alias") var moderatorsAlias: String?,
    @SerializedName("is_moderator") val isModerator: Boolean,
    @SerializedName("posting_limit") override var postingLimit: PostingLimitType,
    @SerializedName("subdomo_tags") val subdomoTags: List<SubdomoTagOut>
) : SubdomoBase, Parcelable {

    /**
     * Uses the application context from DimoCommunity when context is null. With no alias, the
     * localized default format is used; otherwise count and alias are joined, so 12 and "fans"
     * give "12 fans".
     */
    fun membersCountText(context: Context?): String {
        if (membersAlias.isNullOrEmpty()) {
            return (context ?: DimoCommunity.instance.context).getString(
                R.string.subdomo_members_count_default_format, memberCount
            )
        }
        return "$memberCount $membersAlias"
    }

    /**
     * Replaces the stored raw list with each type's raw value, keeping the input order.
     */
    fun setAllowPostTypes(types: List<PostType>) {
        this.allowPostTypesRaw = types.map { it.raw }
    }

    class Creator : Parcelable.Creator<SubdomoDetail> {
        // Reads fields in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): SubdomoDetail {
            return SubdomoDetail(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<Uri>(SubdomoDetail::class.java.classLoader)!!,
                parcel.readString()!!,
                arrayListOf<Int>().apply {
                    // The count written by writeToParcel comes first, and each following int is
                    // one allowed post type.
                    repeat(parcel.readInt()) {
                        this.add(parcel.readInt())
                    }
                },
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcelableCreator<DomoImage>().createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                PostingLimitType.valueOf(parcel.readString()!!),
                arrayListOf<SubdomoTagOut>().apply {
                    // Reads as many tags as the stored count, each through SubdomoTagOut's
                    // generated creator.
                    repeat(parcel.readInt()) {
                        this.add(parcelableCreator<SubdomoTagOut>().createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SubdomoDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable machinery looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SubdomoDetail> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(topic)
        out.writeString(name)
        out.writeString(description)
        out.writeParcelable(originIcon, flags)
        out.writeString(creatorUID)
        // The size is written before the items so the reader knows how many ints to consume.
        out.writeInt(allowPostTypesRaw.size)
        allowPostTypesRaw.forEach { out.writeInt(it) }
        out.writeInt(memberCount)
        out.writeInt(if (joined) 1 else 0)
        // The presence flag comes first: 0 means no image, and 1 means a DomoImage body follows
        // and is read back.
        if (bannerImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            bannerImage!!.writeToParcel(out, flags)
        }
        out.writeString(membersAlias)
        out.writeString(moderatorsAlias)
        out.writeInt(if (isModerator) 1 else 0)
        // Stored by constant name and restored with valueOf, which throws if the name matches no
        // constant.
        out.writeString(postingLimit.name)
        out.writeInt(subdomoTags.size)
        subdomoTags.forEach {
            it.writeToParcel(out, flags)
        }
    }
}
