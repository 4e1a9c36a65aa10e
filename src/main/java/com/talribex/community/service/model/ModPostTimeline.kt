/*
 * Holds one post as seen in a moderation timeline: Gson fills it from JSON using the serialized
 * names, and Android passes it between components as a Parcelable. writeToParcel writes the fields
 * in a fixed order, and Creator.createFromParcel reads them back in exactly that order. A field
 * added or reordered in one of them must be matched in the other, or every later read is shifted.
 * Nullable fields that have no built-in null handling are preceded by an int flag, 1 for present
 * and 0 for null, and lists are preceded by their size.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talribex.community.model.PostType
import java.util.Date

data class ModPostTimeline(
    override val title: String,
    @SerializedName("post_type")
    override var postType: PostType,
    @SerializedName("id")
    override val postId: String,
    override var images: List<DomoImage>?,
    override val link: Uri?,
    override var vote: Int?,
    @SerializedName("vote_direction")
    override var voteDirection: VoteDirection,
    override var comments: Int,
    @SerializedName("publish_at")
    override val publishAt: Date,
    override val user: SimpleUser,
    override val subdomo: PostSubdomoInfo,
    override var description: String?,
    @SerializedName("mod_status")
    override var modStatus: ModProcessStatus?,
    @SerializedName("is_sticky")
    override var isSticky: Boolean,
    override var extra: PostExtra?,
    override var visibility: PostVisibility?,
    @SerializedName("last_mod_history")
    val lastModHistory: ModPostStatusHistoryInfo?,
    @SerializedName("subdomo_tags")
    override var subdomoTags: List<TimelineSubdomoTag> = emptyList(),
    @SerializedName("video")
    override val video: DomoImage?
) : Parcelable, PostTimelineBase {

    companion object
    {
        // @JvmField exposes CREATOR as a static field, which is the name Android's Parcelable
        // machinery looks up to rebuild instances.
        @JvmField
        val CREATOR: Parcelable.Creator<ModPostTimeline> = Creator()
    }

    class Creator : Parcelable.Creator<ModPostTimeline>
    {
        /**
         * Mirrors writeToParcel step by step, so each read consumes exactly what the matching
         * write produced.
         */
        override fun createFromParcel(parcel: Parcel): ModPostTimeline {
            val title = parcel.readString()!!

            // Enums travel by their constant name, and valueOf throws if the string is not a
            // constant of the enum.
            val postType = PostType.valueOf(parcel.readString()!!)

            // This is the value written from postId, and it is passed in the postId position
            // below.
            val modDomoId = parcel.readString()!!

            var images: MutableList<DomoImage>? = null

            // The images block is a flag, then a count, then each image. For example, two images
            // are read as 1, 2, image, image, while a null list is just 0.
            if (parcel.readInt() != 0)
            {
                val count = parcel.readInt()
                images = ArrayList(count)

                repeat(count)
                {
                    images.add(parcelableCreator<DomoImage>().createFromParcel(parcel))
                }
            }

            // The class loader of this class is used to resolve the stored Uri.
            val link = parcel.readParcelable<Uri>(ModPostTimeline::class.java.classLoader)

            // The flag keeps a vote of 0 (stored as 1, 0) apart from a null vote (stored as 0).
            val vote = if (parcel.readInt() != 0) parcel.readInt() else null

            val voteDirection = VoteDirection.valueOf(parcel.readString()!!)

            val comments = parcel.readInt()

            // The date was written with writeSerializable, so it is read back the same way and
            // cast.
            val publishAt = parcel.readSerializable() as Date

            val user = parcelableCreator<SimpleUser>().createFromParcel(parcel)

            val subdomo = parcelableCreator<PostSubdomoInfo>().createFromParcel(parcel)

            // There is no flag here, because Parcel's string methods carry null themselves.
            val description = parcel.readString()

            val modStatus = if (parcel.readInt() != 0) ModProcessStatus.valueOf(parcel.readString()!!) else null

            val isSticky = parcel.readInt() != 0

            val extra = if (parcel.readInt() != 0) parcelableCreator<PostExtra>().createFromParcel(parcel) else null
            val visibility = if (parcel.readInt() != 0) PostVisibility.valueOf(parcel.readString()!!) else null
            val lastModHistory = if (parcel.readInt() != 0) parcelableCreator<ModPostStatusHistoryInfo>().createFromParcel(parcel) else null

            // The tags have a count but no null flag, since subdomoTags is never null; an empty
            // list is stored as 0.
            val tagsSize = parcel.readInt()
            val tags = ArrayList<TimelineSubdomoTag>(tagsSize)
            repeat(tagsSize) {
                tags += parcelableCreator<TimelineSubdomoTag>().createFromParcel(parcel)
            }

            val video = if (parcel.readInt() != 0) parcelableCreator<DomoImage>().createFromParcel(parcel) else null

            // The arguments are positional and must follow the constructor order; the rebuilt tags
            // fill subdomoTags.
            return ModPostTimeline(
                title,
                postType,
                modDomoId,
                images,
                link,
                vote,
                voteDirection,
                comments,
                publishAt,
                user,
                subdomo,
                description,
                modStatus,
                isSticky,
                extra,
                visibility,
                lastModHistory,
                tags,
                video
            )
        }

        override fun newArray(size: Int): Array<ModPostTimeline?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that no special objects, such as file descriptors, are in the parcel.
     */
    override fun describeContents() = 0

    /**
     * Each write here has a matching read in createFromParcel, in the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(postType.name)
        dest.writeString(postId)
        if (images == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(images!!.size)

            images!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeParcelable(link, flags)
        if (vote == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(vote!!)
        }
        dest.writeString(voteDirection.name)
        dest.writeInt(comments)
        dest.writeSerializable(publishAt)
        user.writeToParcel(dest, flags)
        subdomo.writeToParcel(dest, flags)
        dest.writeString(description)
        if (modStatus == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeString(modStatus!!.name)
        }
        // The Boolean is stored as 1 or 0 and read back as true for any nonzero value.
        dest.writeInt(if (isSticky) 1 else 0)
        if (extra == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            extra!!.writeToParcel(dest, flags)
        }
        if (visibility == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeString(visibility!!.name)
        }
        if (lastModHistory == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            lastModHistory.writeToParcel(dest, flags)
        }
        // subdomoTags is written as a count followed by each tag.
        dest.writeInt(subdomoTags.size)
        subdomoTags.forEach {
            it.writeToParcel(dest, flags)
        }
        // video is written last; its flag is the final int in the parcel.
        if (video == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            video.writeToParcel(dest, flags)
        }
    }
}
