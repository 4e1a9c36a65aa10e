/*
 * Gson envelope with the success flag and the OcrTokenContent under "response".
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class OcrTokenResponse(
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: OcrTokenContent
)
