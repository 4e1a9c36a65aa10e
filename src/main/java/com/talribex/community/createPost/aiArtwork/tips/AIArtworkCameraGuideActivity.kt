/*
 * Hosts a full-screen camera guide built in Compose and reports to the launcher, through
 * CameraGuideContract, whether the screen closed with RESULT_OK. The content's close icon and
 * start button both call finish, which sets that result before closing.
 */
package com.talribex.community.createPost.aiArtwork.tips

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.talribex.community.R
import platform.DimensionUtils

class AIArtworkCameraGuideActivity : AppCompatActivity() {

    /**
     * Launched with Unit input, so the intent carries no extras, and the Boolean result is read
     * only from the result code.
     */
    class CameraGuideContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, AIArtworkCameraGuideActivity::class.java)
        }

        /**
         * Only RESULT_OK maps to true; any other code, for example RESULT_CANCELED, gives false,
         * and the returned intent is ignored.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return if (resultCode == RESULT_OK) {
                true
            } else {
                false
            }
        }
    }

    // Closing the guide always reports a successful result to the caller
    override fun finish() {
        // The result has to be set before super.finish so that it is delivered with the closing
        // activity.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setColorStatusBar(this, R.color.domo_background)
        // The view is created in code, so no XML layout is inflated.
        val composeView = androidx.compose.ui.platform.ComposeView(this)

        composeView.setContent {
            AIArtworkCameraGuideContentView(onFinish = { finish() })
        }
        setContentView(composeView)
    }
}
