// Stand-in for Baidu OCR's models (com.baidu.ocr.sdk), a cloud OCR service's SDK: the token, the
// request's options and the recognised words.
package com.baidu.ocr.sdk.model

import java.io.File

class AccessToken(val accessToken: String)

class GeneralParams {
    private val params = HashMap<String, Any>()

    val imageFile: File? get() = params["image"] as File?

    fun setDetectDirection(detectDirection: Boolean) { params["detect_direction"] = detectDirection }
    fun setVertexesLocation(vertexesLocation: Boolean) { params["vertexes_location"] = vertexesLocation }
    fun setRecognizeGranularity(granularity: String) { params["recognize_granularity"] = granularity }
    fun setLanguageType(languageType: String) { params["language_type"] = languageType }
    fun setImageFile(imageFile: File) { params["image"] = imageFile }
}

class WordSimple(val words: String)

class GeneralResult(val wordList: List<WordSimple>)
