/*
 * Request body pairing a join action with the subdomo id, sent as target_id.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class JoinSubdomoBody(
    val action: JoinAction,
    @SerializedName("target_id") val subdomoId: String
)
