/*
 * Request body naming the subdomo, under subdomo_id, and the target user's integer uid.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class TransferMasterModerator(
    @SerializedName("subdomo_id")
    val subdomoId: String,
    val uid: Int,
)
