/*
 * Parcelable tag record built from JSON. Gson maps the snake_case keys permission_type and
 * order_num onto these properties. The id and order stay fixed, while name, color and permission
 * type can be reassigned.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubdomoTagOut(
    val id: String,
    var name: String,
    var color: SubdomoTagColor,
    @SerializedName("permission_type")
    var permissionType: CommunityTagPermissionType,
    @SerializedName("order_num")
    val orderNum: Int,
) : Parcelable
