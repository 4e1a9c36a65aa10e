// Stand-in for Alipay's PayTask (com.alipay.sdk.app), a payment SDK whose served build talks to
// Alipay's servers, which can't be reached here: payV2 answers unpaid, with the SDK's result status
// for a failed network connection.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to NETWORK_ERROR, "result" to "", "memo" to "the payment service cannot be reached")

    private companion object {
        const val NETWORK_ERROR = "6002"
    }
}
