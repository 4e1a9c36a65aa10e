package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

/**
 * Json body for a bulk join action on subdomos
 */
data class BulkJoinSubdomoBody (
    val action: JoinAction,
    @SerializedName("targets_id")
    val subdomosId: Set<String>
)
