/*
 * Top-level login reply holding a status code, a success flag read from key success, and the
 * profile wrapper.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    val code: Int,
    @SerializedName("success") val isSuccess: Boolean,
    val response: LoginProfileResponse
)
