/*
 * Carries the author of a subdomo post as a Parcelable, with Gson mapping snake_case JSON keys
 * onto its fields.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * uid, username and avatarIcon satisfy UserOutBase.
 */
@Parcelize
data class SubdomoPostUser(
    override val uid: Int,
    override val username: String,
    val icon: Uri?,
    @SerializedName("avatar_icon")
    override val avatarIcon: Uri?,
    @SerializedName("is_moderator")
    val isModerator: Boolean,
    @SerializedName("is_vip")
    val isVip: Boolean
) : UserOutBase, Parcelable
