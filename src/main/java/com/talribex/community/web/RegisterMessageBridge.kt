/*
 * Runs onComplete once for each non-empty message a page posts through this JavaScript interface;
 * empty messages are only logged.
 */
package com.talribex.community.web

import android.util.Log
import android.webkit.JavascriptInterface

class RegisterMessageBridge(private val onComplete: () -> Unit) {

    @JavascriptInterface
    fun postMessage(message: String) {
        Log.d("message",message)
        if (message.contentEquals("")) {
            return
        }else{
            onComplete()
        }
    }
}
