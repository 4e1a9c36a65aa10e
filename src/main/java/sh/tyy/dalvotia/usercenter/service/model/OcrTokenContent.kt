/*
 * Wraps the JSON object that holds the token under "ocr_token".
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class OcrTokenContent(
    @SerializedName("ocr_token")
    val ocrToken: OcrToken
)
