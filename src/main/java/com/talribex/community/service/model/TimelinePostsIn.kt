/*
 * Holds post identifiers, as strings, under the JSON key posts.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class TimelinePostsIn(
    @SerializedName("posts")
    val posts: List<String>,
)
