package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talribex.community.model.Topic
import kotlinx.parcelize.Parcelize

/** The community a post belongs to, as the timelines and the post detail carry it. */
@Parcelize
data class PostSubdomoInfo(
    val id: String,
    val name: String,
    val icon: Uri,
    val topic: Topic?,
    var joined: Boolean,
    @SerializedName("is_moderator")
    val isModerator: Boolean = false,
) : Parcelable
