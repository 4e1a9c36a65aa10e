/*
 * Immutable tag edit payload that also carries the owning subdomo id, which Gson writes under
 * subdomo_id, with permissionType under permission_type.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class SubdomoTagUpdate(
    val id: String,
    @SerializedName("subdomo_id")
    val subdomoId: String,
    val name: String,
    val color: SubdomoTagColor,
    @SerializedName("permission_type")
    val permissionType: CommunityTagPermissionType,
)
