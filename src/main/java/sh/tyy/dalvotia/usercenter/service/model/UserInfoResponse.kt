/*
 * Gson model of a user-info reply: code, success flag and profile payload.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class UserInfoResponse (
    @SerializedName("code")
    val code: Int,
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: ProfileResponse
)
