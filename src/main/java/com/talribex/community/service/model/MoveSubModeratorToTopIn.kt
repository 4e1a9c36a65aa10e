/*
 * Names a sub-moderator by uid within the subdomo sent as subdomo_id.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class MoveSubModeratorToTopIn(
    @SerializedName("subdomo_id") val subdomoId: String,
    val uid: Int,
)
