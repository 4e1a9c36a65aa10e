/*
 * Gson payload that names a subdomo under subdomo_id and a user by numeric uid.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class DeleteSubModeratorIn(
    @SerializedName("subdomo_id")
    val subdomoId: String,
    val uid: Int
)
