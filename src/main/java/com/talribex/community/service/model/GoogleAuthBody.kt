/*
 * Carries an optional username plus a required user_id and token as JSON.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class GoogleAuthBody(
    val username: String?,
    @SerializedName("user_id")
    val userId: String,
    val token: String
)
