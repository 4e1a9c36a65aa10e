/*
 * Serializes a favorite flag, an integer target_id and a string subdomo_id under those JSON keys.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class FavoriteAIArtworkModelBodyV2(
    @SerializedName("subdomo_id")
    val subdomoId: String,
    @SerializedName("favorite")
    val favorite: Boolean,
    @SerializedName("target_id")
    val targetId: Int
)
