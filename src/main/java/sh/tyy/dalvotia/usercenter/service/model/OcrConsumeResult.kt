/*
 * Gson-filled result of using OCR, with free and total OCR counts, an id, a timestamp and the
 * signature that SecretAPIResponse requires.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

class OcrConsumeResult(signature: String) : SecretAPIResponse {

    @SerializedName("free_ocr_count")
    var freeOcrCount = 0
        /**
         * The setters are private, so outside code can only read these values.
         */
        private set

    @SerializedName("ocr_count")
    var ocrCount = 0
        private set

    @SerializedName("shimo_id")
    var shimoID = 0
        private set

    /**
     * 时间戳
     */
    var timestamp = 0
        private set

    override val signature: String = signature
}
