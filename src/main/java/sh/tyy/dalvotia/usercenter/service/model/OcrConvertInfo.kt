/*
 * Gson-filled details of an OCR conversion: the available days, the OCR count and a timestamp,
 * plus the SecretAPIResponse signature.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

/**
 * The empty-string default lets callers build one with no arguments.
 */
class OcrConvertInfo(signature: String = "") : SecretAPIResponse {

    @SerializedName("available_days")
    var availableDays = 0
        private set

    @SerializedName("ocr_count")
    var ocrCount = 0
        private set

    /**
     * 时间戳
     */
    var timestamp = 0
        private set

    override val signature: String = signature
}
