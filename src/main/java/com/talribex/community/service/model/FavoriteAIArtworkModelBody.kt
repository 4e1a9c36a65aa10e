/*
 * Serializes a favorite flag and an integer id under the JSON keys favorite and target_id.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class FavoriteAIArtworkModelBody(
    @SerializedName("favorite")
    val favorite: Boolean,
    @SerializedName("target_id")
    val targetId: Int
)
