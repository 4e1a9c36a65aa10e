/*
 * Carries one status and optional reason for the listed posts; reason_type is a plain Int here,
 * not an enum.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class ModPostStatusIn(
    val posts: List<String>,
    val status: ModProcessStatusUpdate,
    @SerializedName("reason_type") val reasonType: Int?,
    @SerializedName("reason_id") val reasonId: String?,
    @SerializedName("reason_text") val reasonText: String?
)
