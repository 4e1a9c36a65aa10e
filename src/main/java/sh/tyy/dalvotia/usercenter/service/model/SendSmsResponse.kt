/*
 * Result of an SMS request: a success flag, a numeric code and an untyped response payload held as
 * Any.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class SendSmsResponse(
    @SerializedName("success") val isSuccess: Boolean,
    @SerializedName("code") val code: Int,
    @SerializedName("response") val response: Any
)
