/*
 * Gson envelope that pairs the success flag with an OcrConsumeResult read from the "response" key.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class OcrConsumeResultResponse(
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: OcrConsumeResult
)
