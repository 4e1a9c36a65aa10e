// Stand-in for Baidu OCR's OCR client (com.baidu.ocr.sdk), a cloud OCR service's SDK: recognition
// runs on Baidu's servers, which can't be reached here, so every call reports the SDK's
// network-request error.
package com.baidu.ocr.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.GeneralParams
import com.baidu.ocr.sdk.model.GeneralResult

class OCR private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun unreachable(listener: OnResultListener<*>) {
        mainHandler.post { listener.onError(OCRError(OCRError.NETWORK_REQUEST_ERROR, "the OCR service cannot be reached")) }
    }

    fun initAccessToken(listener: OnResultListener<AccessToken>, context: Context) = unreachable(listener)

    fun recognizeGeneralBasic(params: GeneralParams, listener: OnResultListener<GeneralResult>) = unreachable(listener)

    companion object {
        private val instance = OCR()

        @JvmStatic
        fun getInstance(context: Context?): OCR = instance
    }
}
