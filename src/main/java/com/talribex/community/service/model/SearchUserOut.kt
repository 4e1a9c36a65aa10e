/*
 * Carries a user's uid, name, avatar icon and follow state; only followed is mutable, so it can
 * change after parsing.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class SearchUserOut(
    override val uid: Int,
    override val username: String,
    @SerializedName("avatar_icon") override val avatarIcon: Uri?,
    val mo: Int,
    var followed: Boolean,
    @SerializedName("followed_me") val followedMe: Boolean,
  ) : UserOutBase
