/*
 * Holds a comment together with its loaded child comments, mapped from JSON keys through Gson's
 * SerializedName names, and passes it between Android components in a hand-written Parcel format.
 * writeToParcel and Creator.createFromParcel must handle the same fields in the same order. The
 * vote and each nullable object are preceded by an int flag, 0 for null and 1 for present, and the
 * children list is preceded by its size.
 */
package com.talribex.community.service.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CommentCollection(
    override val id: String,
    @SerializedName("post_id")
    override val postId: String,
    @SerializedName("subdomo_id")
    override val subdomoId: String,
    override val content: String,
    @SerializedName("reply_comment_id")
    override val replyCommentId: String?,
    override var vote: Int?,
    @SerializedName("vote_direction")
    override var voteDirection: VoteDirection,
    @SerializedName("created_at")
    override val createdAt: Date,
    override val user: PostDetailUser,
    @SerializedName("children_count")
    var childrenCount: Int,
    var children: List<Comment>,
    @SerializedName("reply_to_user")
    override val replyToUser: SimpleUser?,
    override var image: DomoImage?,
    @SerializedName("md_content")
    override val markdownContent: String?,
    @SerializedName("is_sticky")
    var isSticky: Boolean
) : CommentBase {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentCollection> = Creator()
    }

    class Creator : Parcelable.Creator<CommentCollection> {
        override fun createFromParcel(parcel: Parcel): CommentCollection {
            val id = parcel.readString()!!
            val postId = parcel.readString()!!
            val subdomoId = parcel.readString()!!
            val content = parcel.readString()!!
            val replyCommentId = parcel.readString()
            // The first int is the presence flag, and the second int is read as the vote only when
            // that flag is nonzero: [1, 5] gives 5, while [0] gives null and reads nothing more.
            val vote = if (parcel.readInt() == 0) null else parcel.readInt()
            // Restores the enum from the name written by writeToParcel; valueOf throws
            // IllegalArgumentException if no constant has that name.
            val voteDirection = VoteDirection.valueOf(parcel.readString()!!)
            val createdAt = parcel.readSerializable() as Date
            val user = parcelableCreator<PostDetailUser>().createFromParcel(parcel)
            val childrenCount = parcel.readInt()
            // The number of written children comes before the entries, so 3 means three Comment
            // records follow before the reply-user flag.
            val childrenSize = parcel.readInt()
            val children = ArrayList<Comment>(childrenSize)
            for (i in 0 until childrenSize) {
                children.add(parcelableCreator<Comment>().createFromParcel(parcel))
            }
            val replyToUser = if (parcel.readInt() == 0) null else parcelableCreator<SimpleUser>().createFromParcel(parcel)
            val image = if (parcel.readInt() == 0) null else parcelableCreator<DomoImage>().createFromParcel(parcel)
            val markdownContent = parcel.readString()
            // Any nonzero int reads as true, matching the 1 or 0 written for isSticky.
            val isSticky = parcel.readInt() != 0

            return CommentCollection(
                id, postId, subdomoId, content, replyCommentId, vote, voteDirection, createdAt, user,
                childrenCount, children, replyToUser, image, markdownContent, isSticky
            )
        }

        override fun newArray(size: Int): Array<CommentCollection?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(postId)
        out.writeString(subdomoId)
        out.writeString(content)
        out.writeString(replyCommentId)
        val vote = this.vote
        if (vote == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(vote)
        }
        out.writeString(voteDirection.name)
        out.writeSerializable(createdAt)
        // user is non-null, so it is written without a presence flag and read back directly.
        user.writeToParcel(out, flags)
        // childrenCount is written separately from children.size, so the two values can differ and
        // both survive a round trip.
        out.writeInt(childrenCount)
        val children = this.children
        out.writeInt(children.size)
        for (child in children) {
            child.writeToParcel(out, flags)
        }
        val replyToUser = this.replyToUser
        if (replyToUser == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            replyToUser.writeToParcel(out, flags)
        }
        val image = this.image
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }
        out.writeString(markdownContent)
        out.writeInt(if (isSticky) 1 else 0)
    }
}
