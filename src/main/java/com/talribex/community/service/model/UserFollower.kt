/*
 * One follower entry; followed is var, unlike the other fields, so it can be changed in place
 * without copying.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class UserFollower(
    override val uid: Int,
    override val username: String,
    @SerializedName("avatar_icon")
    override val avatarIcon: Uri?,
    var followed: Boolean
) : UserOutBase
