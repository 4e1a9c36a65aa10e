/*
 * Sends the subdomo id under the JSON key target_id, not subdomo_id, alongside favorite.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class FavoriteSubdomoBody(
    val favorite: Boolean,
    @SerializedName("target_id")
    val subdomoId: String
)
