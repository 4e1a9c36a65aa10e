/*
 * Copies the "resultStatus", "result" and "memo" entries of a payment result map into read-only
 * fields. Keys are compared with TextUtils.equals, and other keys are ignored. A null map, or a
 * missing key, leaves that field null.
 */
package sh.tyy.dalvotia.product

import android.text.TextUtils

/**
 * 支付结果的解析
 */
class PayResult(rawResult: Map<String, String>?) {
    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    var memo: String? = null
        private set

    init {
        if (rawResult != null) {
            for (key in rawResult.keys) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult[key]
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult[key]
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult[key]
                }
            }
        }
    }
    override fun toString(): String {
        // The braces are literal text, so a missing memo prints as memo={null}.
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
