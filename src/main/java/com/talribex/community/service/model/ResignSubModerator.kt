/*
 * Gson request body carrying a single string under the subdomo_id key.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class ResignSubModerator(
    @SerializedName("subdomo_id")
    val subdomoId: String
)
