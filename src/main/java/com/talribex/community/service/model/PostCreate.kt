/*
 * Mutable Gson model of a new post; link and markdown content may be null, and subdomo tags
 * default to an empty list when the constructor omits them.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class PostCreate(
    @SerializedName("subdomo_id") var subdomoId: String,
    var title: String,
    @SerializedName("post_type") var postType: Int,
    var images: List<DomoImage>,
    var link: Uri?,
    @SerializedName("md_content") var markdownContent: String?,
    @SerializedName("subdomo_tags") val subdomoTags: List<String> = emptyList()
)
