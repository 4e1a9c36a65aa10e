/*
 * Gson-filled OCR token grant with an allow flag, an expire value and an OCR count, plus the
 * SecretAPIResponse signature.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

class OcrToken(signature: String) : SecretAPIResponse {

    var allow = false
        private set

    var expire = 0
        private set

    override val signature: String = signature

    @SerializedName("ocr_count")
    var ocrCount = 0
        private set

}
