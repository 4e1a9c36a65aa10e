package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

/**
 * Json body for cancel sub-moderator invitation
 */
data class CancelSubModeratorInvitation (
    @SerializedName("subdomo_id")
    val subdomoId: String,
    val uid: Int,
)
