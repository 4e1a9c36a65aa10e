/*
 * A moderator's master flag, read from is_master, plus their permissions.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class ModeratorDetail(
    @SerializedName("is_master")
    val isMaster: Boolean,
    val permissions: SubModeratorPermissions
)
