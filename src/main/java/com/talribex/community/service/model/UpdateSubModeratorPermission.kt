/*
 * Gson request body carrying the permissions to set for uid under subdomo_id.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class UpdateSubModeratorPermission(
    @SerializedName("subdomo_id")
    val subdomoId: String,
    val uid: Int,
    val permissions: SubModeratorPermissions
)
