/*
 * Holds one post attached to a notification, read from JSON by Gson with the snake_case keys given
 * through SerializedName.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.talribex.community.model.PostType
import java.util.Date

/**
 * postType is the only var here, so it can be reassigned after parsing.
 */
data class DomoNotificationPost(
    val id: String,
    @SerializedName("publish_at")
    val publishAt: Date,
    val title: String,
    val description: String?,
    val images: List<DomoImage>?,
    val link: Uri?,
    @SerializedName("post_type")
    var postType: PostType?,
)
