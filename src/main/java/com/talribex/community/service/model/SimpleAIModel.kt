/*
 * Gson-parsed AI model entry whose snake_case JSON keys image_url and share_info map onto
 * camelCase properties.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName

/**
 * Only favorite is a var, so it can be toggled in place without copying.
 */
data class SimpleAIModel(
    val id: Int,
    @SerializedName("image_url")
    val imageUrl: Uri,
    @SerializedName("images")
    val images: List<DomoImage>,
    val name: String,
    var favorite: Boolean,
    @SerializedName("share_info")
    val shareInfo: ShareInfo?,
    val user: UserFollower?
)
