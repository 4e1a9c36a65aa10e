/*
 * Shows a captcha page in the inherited web view and hands its outcome back to the caller as an
 * activity result. The page calls back through a JavaScript bridge object, and once a non-empty
 * ticket and random string arrive, the activity puts them in a result intent and finishes.
 * CaptchaResultContract launches the activity with no input and turns the result back into an
 * Output, with both fields null for any result code other than OK.
 */
package com.talribex.community.usercenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.community.web.DomoWebActivity

class DomoCaptchaActivity : DomoWebActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns the captcha result once both ticket and random string are present
        val jsCaptchaBridge = JsCaptchaBridge { ticket, randStr ->
            if (ticket.isNotEmpty() && !randStr.isNullOrEmpty()) {
                // Callbacks with an empty ticket or a null or empty random string are ignored, so
                // the page stays open and no result is set.
                val resultIntent = Intent().apply {
                    putExtra(TICKET, ticket)
                    putExtra(RAND_STR, randStr)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }


        // The bridge is registered before the page loads, so the page's scripts can reach it under
        // this name.
        webView.addJavascriptInterface(jsCaptchaBridge, "domoCaptchaBridge")
        webView.loadUrl("file:///android_asset/captcha.html")

        isMoreButtonHidden = true
        setDecorAttached(false)
    }

    class CaptchaResultContract:
        ActivityResultContract<Unit, CaptchaResultContract.Output>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, DomoCaptchaActivity::class.java)
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): Output {
            return if(resultCode == Activity.RESULT_OK) {
                CaptchaResultContract.Output(
                    ticket = intent?.getStringExtra(TICKET),
                    randString = intent?.getStringExtra(RAND_STR)
                )
            } else {
                Output(null, null)
            }
        }

        data class Output(val ticket: String?, val randString: String?)
    }

    companion object {
        const val TICKET = "ticket"
        const val RAND_STR = "rand_str"
    }
}
