/*
 * Gson-mapped result of a created post. The JSON key id fills postId, and the snake_case keys map
 * through SerializedName.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class PostCreateResult(
    @SerializedName("subdomo_id")
    val subdomoId: String,
    val title: String,
    @SerializedName("post_type")
    val postType: Int,
    @SerializedName("id")
    val postId: String,
    val images: List<DomoImage>,
    val link: Uri?,
    val description: String
)
