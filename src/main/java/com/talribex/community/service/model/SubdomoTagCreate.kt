/*
 * Parcelable request body for creating a tag in a subdomo, so it can be passed in a Bundle or
 * Intent; Gson writes subdomo_id and permission_type as snake_case keys.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubdomoTagCreate(
    @SerializedName("subdomo_id")
    val subdomoId: String,
    val name: String,
    val color: SubdomoTagColor,
    @SerializedName("permission_type")
    val permissionType: CommunityTagPermissionType
) : Parcelable
