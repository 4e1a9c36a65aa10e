/*
 * Bundles the subdomo id, search text and master-moderator transfer flag, mapped by Gson to
 * snake_case JSON keys.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class SearchNewModeratorIn(
    @SerializedName("subdomo_id") val subdomoId: String,
    val text: String,
    @SerializedName("transfer_master_moderator") val transferMasterModerator: Boolean
)
