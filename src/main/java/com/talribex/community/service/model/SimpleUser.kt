/*
 * Lightweight Parcelable user implementing UserOutBase, with avatarIcon read from the JSON
 * avatar_icon key.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both icon and avatarIcon are nullable, so callers must handle a missing image.
 */
@Parcelize
data class SimpleUser(
    override val uid: Int,
    override val username: String,
    val icon: Uri?,
    @SerializedName("avatar_icon")
    override val avatarIcon: Uri?
) : UserOutBase, Parcelable
