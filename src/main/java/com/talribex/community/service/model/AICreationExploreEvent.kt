/*
 * Holds one explore-event card parsed by Gson: the id, cover image, title and action text are
 * declared non-null, while the icon, both links and the subtitle may be absent.
 */
package com.talribex.community.service.model

import android.net.Uri

import com.google.gson.annotations.SerializedName

data class AICreationExploreEvent(
    val id: String,

    @SerializedName("cover_image")
    val coverImage: Uri,

    val icon: Uri?,

    val url: Uri?,

    val title: String,

    val subtitle: String?,

    @SerializedName("action_text")
    val actionText: String,

    @SerializedName("action_url")
    val actionUrl: Uri?
)
