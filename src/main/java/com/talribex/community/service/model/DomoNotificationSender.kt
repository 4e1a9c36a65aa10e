/*
 * Describes who sent a notification, read from JSON by Gson; every field except name may be null.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so a sender can travel in an Intent or Bundle.
 */
@Parcelize
data class DomoNotificationSender(
    val uid: Int?,
    @SerializedName("subdomo_id")
    val subdomoId: String?,
    val name: String,
    val icon: Uri?,
    @SerializedName("avatar_icon")
    val avatarIcon: Uri?,
    val type: NotificationElemType?,
) : Parcelable
