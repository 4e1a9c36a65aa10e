/*
 * Request body with recently posted and visited id strings and a flag that excludes AI subdomos,
 * all under snake_case keys.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class PostToBody(
    @SerializedName("recently_posted") val recentlyPosted: List<String>,
    @SerializedName("recently_visited") val recentlyVisited: List<String>,
    @SerializedName("exclude_ai_subdomos") val excludeAiSubdomos: Boolean,
)
