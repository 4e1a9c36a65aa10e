/*
 * Request body for binding an OAuth login way; the open and device ids may be null, while login
 * way, union id and access token are non-null in Kotlin.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class BindingOAuthBody(
        @SerializedName("login_way")
        val loginWay: String,
        @SerializedName("union_id")
        val unionID: String,
        @SerializedName("access_token")
        val accessToken: String,
        @SerializedName("open_id")
        val openID: String?,
        @SerializedName("device_id")
        val deviceID: String?,
)
