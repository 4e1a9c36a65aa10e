/*
 * Maps Gson's token field onto the property cancelAccountToken, so the Kotlin name differs from
 * the JSON key.
 */
package com.talribex.community.usercenter.model

import com.google.gson.annotations.SerializedName

data class CancelAccountTokenResult(
    @SerializedName("token")
    val cancelAccountToken: String
)
