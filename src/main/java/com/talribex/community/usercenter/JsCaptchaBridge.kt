/*
 * Exposes domoCaptcha to WebView JavaScript and passes its ticket and optional random string
 * straight to the completion callback.
 */
package com.talribex.community.usercenter

import android.webkit.JavascriptInterface
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class JsCaptchaBridge(val completion: (String, String?) -> Unit) {
    @JavascriptInterface
    fun domoCaptcha(ticket: String, randStr: String?) {
        completion(ticket, randStr)
    }
}
