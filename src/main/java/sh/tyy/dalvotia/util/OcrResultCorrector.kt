/*
 * Normalizes OCR punctuation to match the script. correct sends text containing CJK ideographs to
 * the full-width path and all other text to the half-width path. Each path swaps single characters
 * through a lookup table. The full-width path then turns the sequence "：／／" back into "://".
 */
package sh.tyy.dalvotia.util

class OcrResultCorrector {
    private val halfToFullWidth = mapOf(
        "," to "，",
        "." to "。",
        "(" to "（",
        ")" to "）",
        "!" to "！",
        "?" to "？",
        ":" to "：",
        ";" to "；",
        "'" to "‘",
        "/" to "／",
        "\"" to "“", //引号
    )

    /**
     * This inverts the table, so ‘ and “ become ' and ". Right-hand curly quotes are added because
     * the forward table never produces them.
     */
    private val fullToHalfWidth = halfToFullWidth.entries.associate { (k, v) -> v to k } + mapOf(
        "’" to "'", // 右单引号修正
        "”" to "\"" // 右双引号修正
    )

    // 特定场景修复规则（先校正后替换）
    private val urlRepairs = mapOf(
        "：／／" to "://" // 修复冒号误识别为全角
    )

    fun correct(text: String): String {
        return if (String.containsCjk(text)) toFullWidthPunctuation(text) else toHalfWidthPunctuation(text)
    }

    fun toFullWidthPunctuation(text: String): String {
        return text.map { char ->
            halfToFullWidth[char.toString()] ?: char.toString()
        }.joinToString("").let { corrected ->
            // 修复URL中的符号
            urlRepairs.entries.fold(corrected) { acc, (pattern, replacement) ->
                acc.replace(pattern, replacement)
            }
        }
    }

    fun toHalfWidthPunctuation(text: String): String {
        return text.map { char ->
            fullToHalfWidth[char.toString()] ?: char.toString()
        }.joinToString("")
    }

    companion object {
        val instance: OcrResultCorrector by lazy { OcrResultCorrector() }
        const val TAG = "OCRResultCorrector"
    }
}
