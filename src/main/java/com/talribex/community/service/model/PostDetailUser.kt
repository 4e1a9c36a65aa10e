/*
 * Adds moderator and VIP flags to the UserOutBase identity; Gson parses it, and it passes between
 * screens as a Parcelable.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The author of a post detail or of a comment. */
@Parcelize
data class PostDetailUser(
    override val uid: Int,
    override val username: String,
    val icon: Uri?,
    @SerializedName("avatar_icon")
    override val avatarIcon: Uri?,
    @SerializedName("is_moderator")
    val isModerator: Boolean = false,
    @SerializedName("is_vip")
    val isVip: Boolean = false,
) : UserOutBase, Parcelable {
    /**
     * Keeps uid, username, icon and avatarIcon and drops the moderator and VIP flags.
     */
    fun toSimple(): SimpleUser = SimpleUser(uid, username, icon, avatarIcon)
}
