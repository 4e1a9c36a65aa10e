/*
 * Holds a subdomo id, sent under the JSON key subdomo_id, with a uid and permissions.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class InviteSubModerator(
    @SerializedName("subdomo_id") val subdomoId: String,
    val uid: Int,
    val permissions: SubModeratorPermissions
)
