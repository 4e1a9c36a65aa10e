/*
 * Runs text recognition on an image file through the OCR SDK singleton and returns plain text
 * through OcrCallback. initialize requests the SDK access token. recognizeImage uses the user's
 * VIP state, a profile refresh and phone binding to decide whether recognize may run. recognize
 * builds the request, and GeneralResultListener joins the recognized entries, cleans up spacing
 * and can correct punctuation. Every result and error reaches the caller asynchronously through
 * the listener passed in.
 */
package sh.tyy.dalvotia.service

import android.content.Context
import android.util.Log
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.GeneralParams
import com.baidu.ocr.sdk.model.GeneralResult
import dalvotia.app.R
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.util.OcrResultCorrector
import sh.tyy.dalvotia.util.collapseSpaces
import sh.tyy.dalvotia.util.normalizeNewlines
import java.io.File

object OcrService {

    const val TAG = "OCRService"

    enum class OcrServiceType {
        OCR_SERVICE_FREE,
        OCR_SERVICE_VIP
    }

    /**
     * Each constant carries the language code that recognize sends to the SDK through
     * setLanguageType.
     */
    enum class OcrLanguage(val value: String) {
        OCR_LANGUAGE_CHINESE_AND_ENGLISH("CHN_ENG"),
        OCR_LANGUAGE_ENGLISH("ENG"),
        OCR_LANGUAGE_PORTUGUESE("POR"),
        OCR_LANGUAGE_FRENCH("FRE"),
        OCR_LANGUAGE_GERMAN("GER"),
        OCR_LANGUAGE_ITALIAN("ITA"),
        OCR_LANGUAGE_SPANISH("SPA"),
        OCR_LANGUAGE_RUSSIAN("RUS"),
        OCR_LANGUAGE_JAPANESE("JAP");

        companion object {
            /**
             * Lists all nine languages in an order that differs from declaration order (Japanese
             * comes third here), unlike values().
             */
            fun getAll(): List<OcrLanguage> = listOf(
                OCR_LANGUAGE_CHINESE_AND_ENGLISH,
                OCR_LANGUAGE_ENGLISH,
                OCR_LANGUAGE_JAPANESE,
                OCR_LANGUAGE_FRENCH,
                OCR_LANGUAGE_GERMAN,
                OCR_LANGUAGE_ITALIAN,
                OCR_LANGUAGE_SPANISH,
                OCR_LANGUAGE_RUSSIAN,
                OCR_LANGUAGE_PORTUGUESE
            )

            /**
             * The match on the SDK code is exact and case-sensitive: "ENG" gives
             * OCR_LANGUAGE_ENGLISH, while "eng" or an unknown code gives null.
             */
            fun fromValue(value: String): OcrLanguage? {
                return values().firstOrNull { it.value == value }
            }
        }

        /**
         * The when is exhaustive over the enum, so adding a constant requires a new label branch
         * here.
         */
        fun getLabel(context: Context): String {
            return when (this) {
                OCR_LANGUAGE_CHINESE_AND_ENGLISH -> context.getString(R.string.language_chinese_and_english)
                OCR_LANGUAGE_ENGLISH -> context.getString(R.string.language_english)
                OCR_LANGUAGE_PORTUGUESE -> context.getString(R.string.language_portuguese)
                OCR_LANGUAGE_FRENCH -> context.getString(R.string.language_french)
                OCR_LANGUAGE_GERMAN -> context.getString(R.string.language_german)
                OCR_LANGUAGE_ITALIAN -> context.getString(R.string.language_italian)
                OCR_LANGUAGE_SPANISH -> context.getString(R.string.language_spanish)
                OCR_LANGUAGE_RUSSIAN -> context.getString(R.string.language_russian)
                OCR_LANGUAGE_JAPANESE -> context.getString(R.string.language_japanese)
            }
        }
    }

    /**
     * needVerifyPhone is true only when recognizeImage finds no bound phone, and that path passes
     * an empty error string; every other error path passes false.
     */
    interface OcrCallback {
        fun onSuccess(result: String)
        fun onError(error: String, needVerifyPhone: Boolean)
    }

    fun initialize(context: Context) {
        // The result of the token request is only logged by AccessTokenListener and is never
        // reported to callers.
        OCR.getInstance(context).initAccessToken(AccessTokenListener(), context.applicationContext)
    }

    fun recognizeImage(
        context: Context,
        newlines: Boolean,
        correct: Boolean,
        language: OcrLanguage,
        filePath: String,
        listener: OcrCallback
    ) {
        val userManager = UserCenterManager
        // VIP users skip every account check and are recognized directly.
        if (userManager.isVip) {
            recognize(context, newlines, correct, language, filePath, listener)
        } else {
            // Non-VIP users go through the account checks before and after recognition
            userManager.refreshProfile({ _, _ ->
                if (userManager.isVip) {
                    // The refresh callback's arguments are ignored and the VIP flag is read again,
                    // so a user who has just become VIP skips the phone checks.
                    recognize(context, newlines, correct, language, filePath, listener)
                } else {
                    // Non-VIP recognition needs a bound phone; if checkPhoneBound fails, its
                    // message is reported with needVerifyPhone false.
                    userManager.checkPhoneBound({ isBound ->
                        if (isBound) {
                            // Wraps the caller's listener so a recognized text is delivered only
                            // after checkAccount succeeds; if checkAccount fails, the text is
                            // dropped and that failure's message is reported instead.
                            recognize(context, newlines, correct, language, filePath, object : OcrCallback {
                                override fun onSuccess(result: String) {
                                    userManager.checkAccount({
                                        listener.onSuccess(result)
                                    }, {
                                        listener.onError(it.localizedMessage, false)
                                    })
                                }
                                override fun onError(error: String, needVerifyPhone: Boolean) {
                                    listener.onError(error, needVerifyPhone)
                                }
                            })
                        } else {
                            listener.onError("", true)
                        }
                    }, {
                        listener.onError(it.localizedMessage, false)
                    })
                }
            })
        }
    }

    private fun recognize(
        context: Context,
        newlines: Boolean,
        correct: Boolean,
        language: OcrLanguage,
        filePath: String,
        listener: OcrCallback
    ) {
        // The statistic is counted before the request is sent, so recognitions that later fail are
        // counted too.
        StatisticsTracker.reportDiscernOcr()
        val param = GeneralParams().apply {
            setDetectDirection(true)
            setVertexesLocation(true)
            setRecognizeGranularity("small")
            setLanguageType(language.value)
            // File only wraps the path; nothing here checks that the file exists.
            setImageFile(File(filePath))
        }
        OCR.getInstance(context).recognizeGeneralBasic(
            param,
            GeneralResultListener(newlines, correct, language, listener)
        )
    }

    /**
     * Only logs the outcome; a failed token fetch is not retried here.
     */
    private class AccessTokenListener : OnResultListener<AccessToken> {

        override fun onResult(accessToken: AccessToken) {
            Log.i(TAG, "fetch access token success")
        }

        override fun onError(error: OCRError) {
            error.printStackTrace()
            Log.i(TAG, "fetch access token error: ${error.message}")
        }
    }

    /**
     * Keeps one request's options, because recognize creates a new instance for each call.
     */
    private class GeneralResultListener(
        private val newlines: Boolean,
        private val correct: Boolean,
        private val language: OcrLanguage,
        private val listener: OcrCallback
    ) : OnResultListener<GeneralResult> {

        override fun onResult(result: GeneralResult) {
            val buffer = StringBuilder()
            // With newlines, each entry gets a trailing break, e.g. entries "Hello" and "World"
            // give "Hello\nWorld\n"; without it they give "HelloWorld".
            result.wordList.forEach {
                buffer.append(it.words)
                if (newlines) buffer.append("\n")
            }
            // Cleanup runs after joining, so it also covers spacing where entries meet.
            val output = buffer.toString().collapseSpaces().normalizeNewlines()
            if (correct) {
                // Full correction applies only to the Chinese-and-English setting; every other
                // language only has its punctuation converted to half width.
                if (language == OcrLanguage.OCR_LANGUAGE_CHINESE_AND_ENGLISH) {
                    listener.onSuccess(OcrResultCorrector.instance.correct(output))
                } else {
                    listener.onSuccess(OcrResultCorrector.instance.toHalfWidthPunctuation(output))
                }
            } else {
                listener.onSuccess(output)
            }
        }

        override fun onError(error: OCRError) {
            // A null SDK message falls back to a fixed text, and SDK errors never ask for phone
            // verification.
            listener.onError(error.message ?: "Unknow Error", false)
        }
    }
}
