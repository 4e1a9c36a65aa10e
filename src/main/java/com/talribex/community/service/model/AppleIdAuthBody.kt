/*
 * Gson-serialized Apple ID sign-in body; userId is sent under the user_id key.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class AppleIdAuthBody(
    val nickname: String?,
    @SerializedName("user_id")
    val userId: String,
    val token: String,
)
